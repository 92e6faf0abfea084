/*
 * Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity), which
 * no registry serves. The renderer is not rebuilt: the entity only remembers where the
 * animation came from.
 */
package com.opensource.svgaplayer;

import java.net.URL;

public class SVGAVideoEntity {
    private final URL source;

    SVGAVideoEntity(URL source) {
        this.source = source;
    }

    public URL getSource() {
        return source;
    }
}
