/*
 * Wraps Permission_Z.getPermissions with three fixed permission sets, each adding to the one
 * before: storage; storage and camera; storage, camera and audio recording. Each method shows
 * Global.showToastPermission when the check returns false, and passes the result back unchanged.
 */
package com.example.moliao.utils;

import android.app.Activity;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;

public class AppPermission {

    public static String[] ps1 = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public static String[] ps2 = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };
    public static String[] ps3 = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"
    };

    /**
     * Checks storage only, through ps1.
     */
    public static boolean getSelect(Activity activity){
        boolean b = Permission_Z.getPermissions(activity,ps1);
        if(!b){
            Global.showToastPermission();
        }
        return b;
    }

    /**
     * Checks storage plus camera, through ps2.
     */
    public static boolean getTakePhoto(Activity activity){
        boolean b = Permission_Z.getPermissions(activity,ps2);
        if(!b){
            Global.showToastPermission();
        }
        return b;
    }

    /**
     * Checks storage, camera and microphone, through ps3.
     */
    public static boolean getTakeVideo(Activity activity){
        boolean b = Permission_Z.getPermissions(activity,ps3);
        if(!b){
            Global.showToastPermission();
        }
        return b;
    }

}
