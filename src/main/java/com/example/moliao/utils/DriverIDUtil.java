package com.example.moliao.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.moliao.Config;
import com.vd.baselibrary.utils.fileutil.SystemParams;

import java.util.UUID;

/**
 * The device number sent at login and activation. Taken once, then kept: the OAID that
 * MiitHelperUtil found, else the ANDROID_ID, else a random id.
 */
public class DriverIDUtil {

    public static String getId(Context context) {
        String id = SystemParams.getInstance().getString("SAVE_DEVICE_ID");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = Config.getOaid();
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        SystemParams.getInstance().setString("SAVE_DEVICE_ID", id);
        return id;
    }
}
