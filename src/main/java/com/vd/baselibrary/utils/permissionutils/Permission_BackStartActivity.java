/*
 * Reports whether the app may open screens from the background and show over the lock screen. On
 * MIUI it asks AppOpsManager for a system-specific op, on vivo it queries that system's permission
 * provider, and on any other system it returns true. Any failure to read the state also returns
 * true.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * MIUI / vivo 的“后台弹出界面”与“锁屏显示”权限。Other ROMs have no such switch, so both count as
 * allowed; a state that cannot be read also counts as allowed.
 */
public class Permission_BackStartActivity {
    /**
     * Op ids passed as they stand to checkOpNoThrow.
     */
    private static final int MIUI_OP_BACKGROUND_START = 10021;
    private static final int MIUI_OP_SHOW_WHEN_LOCKED = 10020;

    public static boolean isBackAllowed(Context context) {
        if (RomUtil.isMiui()) {
            return checkMiuiOp(context, MIUI_OP_BACKGROUND_START);
        }
        if (RomUtil.isVivo()) {
            return checkVivo(context, "start_bg_activity");
        }
        return true;
    }

    public static boolean isSuoPingAllowed(Context context) {
        if (RomUtil.isMiui()) {
            return checkMiuiOp(context, MIUI_OP_SHOW_WHEN_LOCKED);
        }
        if (RomUtil.isVivo()) {
            return checkVivo(context, "control_locked_screen_action");
        }
        return true;
    }

    private static boolean checkMiuiOp(Context context, int op) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow with an int op is not public API, so it is looked up and called by
            // reflection.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = method.invoke(ops, op, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as allowed; any other returned mode gives false.
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * vivo's permission provider keeps "currentstate" per package: 0 means allowed.
     */
    private static boolean checkVivo(Context context, String table) {
        // The table name picks which permission is read.
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/" + table);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{context.getPackageName()}, null);
            // With no row for this package the method falls through and returns true.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("currentstate")) == 0;
            }
        } catch (Exception e) {
            // provider missing on this system
        } finally {
            // Closed in finally so the cursor is released on the return, the exception and the
            // no-row paths alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }
}
