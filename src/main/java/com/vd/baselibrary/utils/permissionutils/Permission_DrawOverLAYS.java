package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class Permission_DrawOverLAYS {
    /**
     * Whether the app may draw over other apps (always before API 23). When it may not and toSet
     * is true, the overlay settings page of the app opens.
     */
    public static boolean getCanDrawOverlays(Activity activity, boolean toSet) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean can = Settings.canDrawOverlays(activity);
        if (!can && toSet) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            Permission_toSetting.startFirst(activity, intent);
        }
        return can;
    }
}
