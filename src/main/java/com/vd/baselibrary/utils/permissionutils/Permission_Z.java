/*
 * Runs the same runtime-permission flow as PermissionUtil, but the caller can choose the request
 * code. Permissions already granted are filtered out by checkPermissionLists, and the rest are
 * requested; false means a dialog was started. getPermissionOne also shows a toast naming the
 * missing permission. checkPermissionResult is meant to be called from the activity's permission
 * result callback with the arrays it receives, and it can request the denied permissions again.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.List;

public class Permission_Z {
    public static final int REQUESTCODE = 99;
    public static final int REQUEST1 = 1;
    public static final int REQUEST2 = 2;
    public static final int REQUEST3 = 3;
    public static final int REQUEST4 = 4;
    public static final int REQUEST5 = 5;
    public static final int REQUEST6 = 6;
    /**
     * The permission names that permissionToast maps to display text.
     */
    public static final String[] P_strings = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE"};

    // Display name of a permission, used in the "missing permission" toast
    private static String permissionToast(String p) {
        switch (p) {
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "读写存储";
            case "android.permission.CAMERA":
                return "相机";
            case "android.permission.ACCESS_FINE_LOCATION":
                return "位置";
            case "android.permission.RECORD_AUDIO":
                return "录制音频";
            case "android.permission.CALL_PHONE":
                return "拨打电话";
            case "android.permission.READ_CONTACTS":
                return "读写联系人";
            case "android.permission.READ_PHONE_STATE":
                return "读取通话状态";
            default:
                // Any permission not listed above gets no name in the toast.
                return "";
        }
    }

    /**
     * Same logic as the overload that takes a request code, always using request code 99.
     */
    public static boolean getPermissions(Activity context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            Log.i("Logutil_i", "getPermissions: 你玩我呢！");
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            List<String> needPermissions = checkPermissionLists(context, permissions);
            if (!needPermissions.isEmpty()) {
                getPermissions(context, needPermissions);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public static boolean getPermissionOne(Activity context, String p) {
        return getPermissionOne(context, 99, p);
    }

    /**
     * The toast appears as soon as the request is sent, before the user answers; for example, when
     * CAMERA is missing, the dialog starts, the toast reads 缺少权限，请开启相机权限, and the method returns
     * false.
     */
    public static boolean getPermissionOne(Activity context, int requestCode, String p) {
        if (getPermissions(context, requestCode, new String[]{p})) {
            return true;
        }
        Global.showToast("缺少权限，请开启" + permissionToast(p) + "权限");
        return false;
    }

    /**
     * A null or empty array, or a device below API 23, counts as success with no request made.
     */
    public static boolean getPermissions(Activity context, int requestCode, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            Log.i("Logutil_i", "getPermissions: 你玩我呢！");
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            List<String> needPermissions = checkPermissionLists(context, permissions);
            if (!needPermissions.isEmpty()) {
                getPermissions(context, requestCode, needPermissions);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public static void getPermissions(Activity context, List<String> permissions) {
        getPermissions(context, 99, permissions);
    }

    public static void getPermissions(Activity context, int requestCode, List<String> permissions) {
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    /**
     * Keeps the input order, and a repeated name is added once for each time it appears.
     */
    private static List<String> checkPermissionLists(Context context, String[] permissions) {
        List<String> listPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermissionOne(context, permission)) {
                listPermissions.add(permission);
            }
        }
        return listPermissions;
    }

    public static boolean checkPermissionOne(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ActivityCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Results are paired with names by index, and any result beyond the length of permissions is
     * skipped; for example, {CAMERA, RECORD_AUDIO} with {0, -1} collects RECORD_AUDIO and returns
     * false.
     */
    public static boolean checkPermissionResult(Activity context, String[] permissions, int[] grantResults, boolean requestAgain) {
        List<String> needPermissions = new ArrayList<>();
        boolean hasPermission = true;
        for (int i = 0; i < grantResults.length; i++) {
            Logutil.i("grantResults:" + grantResults[i]);
            if (permissions.length > i) {
                Logutil.i("grantResults:" + permissions[i]);
                if (grantResults[i] != 0) {
                    needPermissions.add(permissions[i]);
                    hasPermission = false;
                }
            }
        }
        // The repeat request always uses code 99, whatever code the first request used, and an
        // empty list sends nothing.
        if (requestAgain) {
            getPermissions(context, needPermissions);
        }
        return hasPermission;
    }

    public void toSetingPermission(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }
}
