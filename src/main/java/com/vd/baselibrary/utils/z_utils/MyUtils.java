/*
 * Static helpers used across the app. isFastClick keeps one timestamp shared by every caller, and
 * its synchronized access makes each check-and-update a single step. getNetworkType codes the
 * active connection as 0 to 3. The file checks use a lower-cased extension looked up in two fixed
 * lists. setTextViewDrawableTopMap1 sizes a top drawable in dp through DensityUtils.
 */
package com.vd.baselibrary.utils.z_utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 常用小工具：防重复点击、网络类型、应用名、文字尺寸、文件类型判断
 */
public class MyUtils {
    /**
     * Two clicks closer than this (in ms) count as one; the window is shared by every control.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at -500 so the very first click is never fast: at uptime 0, 0 - (-500) = 500 is not
     * below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv", "mpg", "mpeg", "m4v", "webm", "ts", "rm", "rmvb");

    /**
     * True when the last accepted click was less than MIN_CLICK_DELAY_TIME ago. Only accepted clicks
     * restart the window.
     */
    public static synchronized boolean isFastClick() {
        // Uptime is not moved by changes to the wall clock.
        long now = SystemClock.uptimeMillis();
        // For example, with the last accepted click at 1000, a click at 1400 is fast and leaves
        // the stamp at 1000. A click at 1500 is accepted and moves it to 1500.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 0 无网络，1 WIFI，2 移动网络，3 其它网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network both give 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        // The bounds are tight around the glyphs actually drawn, so "ace" measures shorter than
        // "Agy" at the same size.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static boolean isImageFile(String path) {
        return IMAGE_TYPES.contains(getSuffix(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO_TYPES.contains(getSuffix(path));
    }

    private static String getSuffix(String path) {
        // A path with no dot yields "", which is in neither list, so both checks are false.
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        // Takes everything after the last dot, trimmed and lower-cased: "/a/B.JPG " gives "jpg". A
        // dot in a directory name with none in the file name gives a suffix containing '/', which
        // matches nothing.
        return path.substring(path.lastIndexOf('.') + 1).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * 设置TextView上方图片，宽高单位dp
     */
    public static void setTextViewDrawableTopMap1(Context context, TextView textView, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
            // For example, 24 dp at density 3 gives 72 px.
            drawable.setBounds(0, 0, DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height));
        }
        // A missing resource passes null, which removes any top drawable.
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
