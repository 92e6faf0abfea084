/*
 * Stand-in for Umeng's share image (com.umeng.socialize.media.UMImage), which no registry
 * serves: an image given by address or as a Bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class UMImage {
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    /** True when there is no picture to share. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(url) && (bitmap == null || bitmap.isRecycled());
    }
}
