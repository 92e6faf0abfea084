/*
 * Sets the status bar colour and its icon mode, and the navigation bar colour, on an activity's
 * window.
 */
package com.vd.baselibrary.translucentparent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏、导航栏颜色。The content stays below the status bar; only colours and icon mode change.
 */
public class StatusBarUtil {
    /**
     * @param dark    true 状态栏深色图标（浅色背景），false 浅色图标
     * @param colorId 状态栏颜色资源id
     */
    public static void setStatusBarMode(Activity activity, boolean dark, int colorId) {
        Window window = activity.getWindow();
        // Clears the translucent flag and asks to draw the bar backgrounds; setStatusBarColor has
        // no visible effect without both.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        // The light-icon flag exists only from API 23; on older systems only the colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Reads the current flags and toggles just one bit, so other system UI flags are kept.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * @param color 颜色字符串，如 "#ffffff"
     */
    public static void setBottomBarColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        activity.getWindow().setNavigationBarColor(Color.parseColor(color));
    }
}
