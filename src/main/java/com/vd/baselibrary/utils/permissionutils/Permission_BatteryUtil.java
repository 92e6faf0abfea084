/*
 * Checks whether the app is exempt from battery optimization and, if not, asks for the exemption.
 * Below API 23 it treats the app as exempt and does nothing.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 电池优化白名单：查询与申请（API 23 以下没有电池优化，视为已在白名单）
 */
public class Permission_BatteryUtil {
    public static boolean isInWhite(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to put the app on the whitelist; falls back to the optimization list.
     */
    public static void requestWhite(Activity activity) {
        // Returns early so no dialog is shown to an app that is already exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isInWhite(activity)) {
            return;
        }
        Intent request = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        request.setData(Uri.parse("package:" + activity.getPackageName()));
        // Tries the direct request first, then the optimization list, and finally the app's
        // details page.
        Permission_toSetting.startFirst(activity, request, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
