/*
 * Stand-in for SVGAPlayer's parser (com.opensource.svgaplayer.SVGAParser), which no registry
 * serves. The renderer is not rebuilt and no host is contacted: parse() answers on the main
 * looper with an entity for the address, or onError for a local file that does not exist.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void parse(final URL url, final ParseCompletion callback) {
        final boolean found = url != null
                && (!"file".equals(url.getProtocol()) || new File(url.getPath()).isFile());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }
}
