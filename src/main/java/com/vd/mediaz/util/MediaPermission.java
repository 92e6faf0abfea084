/*
 * Static permission checks that run before each media action. Each one asks Permission_Z for a
 * group of permissions under a request code, shows the permission toast when the answer is false,
 * and returns that answer so callers can stop early. The groups are storage alone, storage plus
 * camera, storage plus camera and audio, and storage plus audio for recording.
 */
package com.vd.mediaz.util;

import android.Manifest;
import android.app.Activity;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;

public class MediaPermission {
    public static String[] ps1 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] ps2 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA};
    public static String[] ps3 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA
            , Manifest.permission.RECORD_AUDIO};
    public static String[] ps4 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.RECORD_AUDIO};

    //Get gallery permissions
    public static boolean getSelect(Activity activity) {
        boolean b = Permission_Z.getPermissions(activity, 2, ps1);
        if (!b) {
            Global.showToastPermission();
        }
        return b;
    }

    //Get camera permissions
    public static boolean getTakePhoto(Activity activity) {
        boolean b = Permission_Z.getPermissions(activity, 3, ps2);
        if (!b) {
            Global.showToastPermission();
        }
        return b;
    }

    //Get permission to record video
    public static boolean getTakeVideo(Activity activity) {
        boolean b = Permission_Z.getPermissions(activity, 4, ps3);
        if (!b) {
            Global.showToastPermission();
        }
        return b;
    }

    //Get permission to record audio
    public static boolean getTakeRecord(Activity activity) {
        // Uses request code 4, the same as getTakeVideo, although the permission sets differ.
        boolean b = Permission_Z.getPermissions(activity, 4, ps4);
        if (!b) {
            Global.showToastPermission();
        }
        return b;
    }
}
