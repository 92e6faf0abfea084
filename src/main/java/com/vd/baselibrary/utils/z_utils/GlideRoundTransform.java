/*
 * Glide transformation that rounds a bitmap's corners by a radius given in dp. Glide calls
 * updateDiskCacheKey, equals and hashCode to tell transformations apart, and all three depend only
 * on radiusDp.
 */
package com.vd.baselibrary.utils.z_utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，圆角半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.vd.baselibrary.utils.z_utils.GlideRoundTransform";
    private final int radiusDp;

    public GlideRoundTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the system density, not a Context. For example, 0 dp gives (int) 0.5 = 0, which the
        // next line raises to 1 px.
        int radius = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Putting the radius in the key stores results for different radii apart in the disk
        // cache.
        messageDigest.update((ID + radiusDp).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same radius are equal, so Glide can reuse cached results across
        // them.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusDp;
    }
}
