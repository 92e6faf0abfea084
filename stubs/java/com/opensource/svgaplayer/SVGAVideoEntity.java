/*
 * Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity), which
 * no registry serves. The renderer is not rebuilt: the entity holds nothing.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
