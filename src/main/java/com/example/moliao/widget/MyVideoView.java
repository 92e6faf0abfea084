/*
 * VideoView that, when paused, records the pause in a public flag and reveals two caller-supplied
 * views, such as a pause icon and a cover.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    /**
     * Set true by pause; this class never sets it back to false.
     */
    public boolean isPause;

    private View imgPause;
    private View imgCover;

    /**
     * Either view may be null, and pause then skips it. This must be called before pause for the
     * views to be shown.
     */
    public void setImgPause(View imgPause, View imgCover) {
        this.imgPause = imgPause;
        this.imgCover = imgCover;
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void pause() {
        super.pause();
        isPause = true;
        if (imgPause != null) {
            imgPause.setVisibility(View.VISIBLE);
        }
        if (imgCover != null) {
            imgCover.setVisibility(View.VISIBLE);
        }
    }
}
