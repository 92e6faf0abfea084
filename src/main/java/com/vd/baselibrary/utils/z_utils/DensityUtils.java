/*
 * Converts between dp and px by the screen density, adding 0.5 before truncating, so 10.3 dp at
 * density 2 gives (int) 21.1 = 21 px.
 */
package com.vd.baselibrary.utils.z_utils;

import android.content.Context;

/**
 * dp 与 px 互换，四舍五入到整数
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
