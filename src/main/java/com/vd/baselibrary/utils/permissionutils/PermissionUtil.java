/*
 * Requests Android runtime permissions for an activity, by name or by index into MyPermissions.
 * The names are first filtered through checkSelfPermission, and only the ones not yet granted are
 * passed to ActivityCompat.requestPermissions with request code 99. A true result means there was
 * nothing to ask for. A false result means a system dialog was started, and the user's answer
 * arrives later in the activity's permission result callback. toSetingPermission opens the app's
 * details page in system settings.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * The activity sees this code in its permission result callback; the request below passes the
     * same value, 99, as a literal.
     */
    public static final int REQUESTCODE = 99;
    /**
     * The int overloads index into this array, so only indexes 0 to 2 are meaningful.
     */
    public static String[] MyPermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    public boolean setPermissions(Activity activity, String permissions) {
        return setPermissions(activity, new String[]{permissions});
    }

    /**
     * The indexes are not range-checked here, so an index of 3 or more throws
     * ArrayIndexOutOfBoundsException; for example {0, 2} becomes {WRITE_EXTERNAL_STORAGE,
     * RECORD_AUDIO}.
     */
    public static boolean setPermissions(Activity activity, int[] permissions) {
        String[] strings = new String[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            strings[index] = MyPermissions[permissions[index]];
        }
        return setPermissions(activity, strings);
    }

    /**
     * A null or empty array counts as success, and below API 23 permissions are granted at install
     * time, so both cases return true without asking.
     */
    public static boolean setPermissions(Activity context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            Log.i("Logutil_i", "setQuanxian: 你玩我呢！");
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            List<String> needPermissions = getPermissionList(context, permissions);
            if (!needPermissions.isEmpty()) {
                setPermissions(context, needPermissions);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public static void setPermissions(Activity context, List<String> permissions) {
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), 99);
        }
    }

    /**
     * An out-of-range index leaves a null entry instead of throwing, and the String overload skips
     * nulls; for example {1, 5} becomes {CAMERA, null}, so only CAMERA is checked.
     */
    public List<String> getPermissionList(Context context, int[] permissions) {
        String[] strings = new String[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            int permission = permissions[index];
            if (permission < MyPermissions.length) {
                strings[index] = MyPermissions[permission];
            }
        }
        return getPermissionList(context, strings);
    }

    private static List<String> getPermissionList(Context context, String[] permissions) {
        List<String> listPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (permission == null) {
                continue;
            }
            String p1 = checkOne(context, permission);
            if (p1 != null) {
                listPermissions.add(p1);
            }
        }
        return listPermissions;
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so the name is returned only when it is still
     * missing, and null means it is already granted.
     */
    public static String checkOne(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context.getApplicationContext(), permission) != 0 ? permission : null;
    }

    public void toSetingPermission(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI makes the settings screen open on this app's own details page.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }
}
