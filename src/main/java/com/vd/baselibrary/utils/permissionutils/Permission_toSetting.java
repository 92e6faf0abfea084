/*
 * Opens this app's permission page on MIUI or vivo, otherwise its details page. Its startFirst
 * helper is shared by the other permission classes here as their fallback chain.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的权限设置页（MIUI 应用权限编辑、vivo 权限详情），否则打开应用详情页
 */
public class Permission_toSetting {
    public static void openActivity(Activity activity) {
        String pkg = activity.getPackageName();
        // Left null on other systems, so startFirst goes straight to the details page.
        Intent intent = null;
        if (RomUtil.isMiui()) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", pkg);
        } else if (RomUtil.isVivo()) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            intent.putExtra("packagename", pkg);
        }
        startFirst(activity, intent);
    }

    /**
     * Starts the first of the given intents that an activity can take (nulls are skipped); the
     * app's details page is the last resort.
     */
    static void startFirst(Activity activity, Intent... intents) {
        // Intents are tried in the order given, and the first that starts ends the call.
        for (Intent intent : intents) {
            if (intent == null) {
                continue;
            }
            try {
                activity.startActivity(intent);
                // Any exception from startActivity, such as a missing activity or a denied
                // component, moves on to the next intent.
                return;
            } catch (Exception e) {
                // not on this ROM, try the next one
            }
        }
        // Reached only when every intent was null or failed.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        details.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(details);
        } catch (Exception e) {
            // The general settings screen is the final step, and a failure here is not caught.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
