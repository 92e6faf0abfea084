/*
 * Checks whether the app may post notifications and hands off to NotifyUtil_z. get calls
 * getNotifySwitch when notifications are off and getNotifyLevel with true when they are on, while
 * checkLevel returns getNotifyLevel with false.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

public class Permission_NotifyUtil {
    public static boolean check(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void get(Context context) {
        if (!check(context)) {
            // The cast throws ClassCastException unless the caller passes an Activity.
            NotifyUtil_z.getNotifySwitch((Activity) context, true);
        } else {
            NotifyUtil_z.getNotifyLevel(context, true);
        }
    }

    public static boolean checkLevel(Context context) {
        return NotifyUtil_z.getNotifyLevel(context, false);
    }
}
