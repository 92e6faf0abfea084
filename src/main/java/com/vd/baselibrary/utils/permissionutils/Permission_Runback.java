/*
 * Opens the background-running settings: on MIUI it tries this app's power-saving page, then the
 * battery optimization list, then the app's details page.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * 后台运行（省电策略）设置：MIUI 打开本应用的省电策略页，其它打开电池优化列表
 */
public class Permission_Runback {
    public static void toSetRunBack(Activity activity) {
        // Stays null on other systems, and startFirst skips nulls.
        Intent miui = null;
        if (RomUtil.isMiui()) {
            miui = new Intent();
            miui.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
            miui.putExtra("package_name", activity.getPackageName());
            miui.putExtra("package_label", activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        }
        // Null below API 23; if both intents are null, startFirst goes straight to the app's
        // details page.
        Intent battery = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS) : null;
        Permission_toSetting.startFirst(activity, miui, battery);
    }
}
