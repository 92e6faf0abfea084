/*
 * Reports whether device location is switched on and opens the system location settings screen.
 * That screen is started for result with 1315, the value of REQUEST_CODE, so the activity can call
 * isLocationEnabled again in onActivityResult.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class Permission_location {
    public static final int REQUEST_CODE = 1315;

    public static boolean isLocationEnabled(Context context) {
        // From API 19 a mode of 0 means location is off, and a missing setting is treated as off
        // too.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Older devices store the allowed providers as a string, and an empty or null value means
        // no provider is enabled.
        String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    public static void openEnableLocation(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, 1315);
    }
}
