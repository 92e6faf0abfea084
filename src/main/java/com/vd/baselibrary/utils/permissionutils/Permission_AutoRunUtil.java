/*
 * Opens the autostart manager of several phone systems. It tries a fixed list of system activities
 * in order through startFirst, and falls back to the app's details page when none can be started.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 打开各 ROM 的自启动管理页，找不到时打开应用详情页
 */
public class Permission_AutoRunUtil {
    /**
     * Order matters: the first intent that starts wins, so for the two entries of the same package
     * the first is tried before the second.
     */
    public static void toSetAutoRun(Activity activity) {
        Permission_toSetting.startFirst(activity,
                component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
                component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
                component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
                component("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"));
    }

    /**
     * An explicit component with no action, so it resolves only when exactly that package and
     * activity are installed.
     */
    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
