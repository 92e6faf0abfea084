/*
 * Stand-in for SVGAPlayer's view (com.opensource.svgaplayer.SVGAImageView), which no registry
 * serves. The renderer is not rebuilt: startAnimation() of an SVGADrawable plays no frames but
 * runs its loops through the callback on the main looper (onRepeat between loops, then
 * onFinished, read when it fires, so a callback set just after the start is heard).
 * loops <= 0 plays once.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops = 0;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        final int times = Math.max(loops, 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                for (int i = 1; i < times; i++) {
                    callback.onRepeat();
                }
                callback.onFinished();
            }
        });
    }
}
