/*
 * Maps localized switch titles to checks and request actions. Titles are resolved from string
 * resources once, when the class initialises. They also serve as keys: check and get compare the
 * given title with equals and dispatch to the matching Permission_* helper. checkAllSwitch walks
 * SWITCHS and then the device-specific array, returning the index of the first switch still to be
 * granted within that combined sequence.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;

import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class PermissionSwitch_Manager {
    public static final String SWITCH_BATTERY = MainApplication.getResourceString(R.string.switch_battery);
    public static final String SWITCH_LOCK_APP = MainApplication.getResourceString(R.string.switch_lock_app);
    public static final String SWITCH_NOTIFY = MainApplication.getResourceString(R.string.switch_notify);
    public static final String SWITCH_RUN_BACK = MainApplication.getResourceString(R.string.switch_run_back);
    public static final String SWITCH_AUTO_RUN = MainApplication.getResourceString(R.string.switch_auto_run);
    public static final String SWITCH_SHOW_ON_LOCK = MainApplication.getResourceString(R.string.switch_show_on_lock);
    public static final String SWITCH_LOCK_NOTIFY = MainApplication.getResourceString(R.string.switch_lock_notify);
    public static final String SWITCH_DRAW_OVERLAYS = MainApplication.getResourceString(R.string.switch_draw_overlays);
    public static final String SWITCH_LOCATION = MainApplication.getResourceString(R.string.switch_location);
    public static final String SWITCH_BACK_OPEN = MainApplication.getResourceString(R.string.switch_back_open);

    /**
     * Order matters, because checkAllSwitch returns positions in this array and device-specific
     * positions start at SWITCHS.length (6).
     */
    public static final String[] SWITCHS = new String[]{
            SWITCH_BATTERY,
            SWITCH_LOCK_APP,
            SWITCH_NOTIFY,
            SWITCH_RUN_BACK,
            SWITCH_AUTO_RUN,
            SWITCH_DRAW_OVERLAYS,
    };
    public static final String[] SWITCHS_XIAOMI = new String[]{
            SWITCH_SHOW_ON_LOCK,
            SWITCH_BACK_OPEN
    };
    /**
     * These are the same two titles as SWITCHS_XIAOMI, so index 6 means show-on-lock and 7 means
     * background-open for either device group.
     */
    public static final String[] SWITCHS_VIVO = new String[]{
            SWITCH_SHOW_ON_LOCK,
            SWITCH_BACK_OPEN
    };


    /**
     * Row states: UNDEFINE marks a switch with no check, NO_GET not granted, GET granted, and
     * GET_SAME granted only in part (notifications on but checkLevel false).
     */
    public static final int UNDEFINE = -1;
    public static final int NO_GET = 0;
    public static final int GET = 1;
    public static final int GET_SAME = 2;

    public static int cancleCount = 2;

    /**
     * 返回第一个未获取的开关下标，机型专属开关的下标接在 SWITCHS 之后；全部获取返回 -1
     */
    public static int checkAllSwitch(Activity activity) {
        // Example: with battery granted and notification at GET_SAME, the method returns 2. The
        // lock-app switch reports UNDEFINE and is never returned.
        for (int i = 0; i < SWITCHS.length; i++) {
            int pass = check(activity, SWITCHS[i]);
            if (pass == NO_GET || pass == GET_SAME) {
                // Run-back and auto-start are skipped because check always reports NO_GET for
                // them, which would otherwise stop the scan at index 3 every time.
                if (!SWITCHS[i].equals(SWITCH_RUN_BACK)
                        && !SWITCHS[i].equals(SWITCH_AUTO_RUN)) {
                    return i;
                }
            }
        }
        if (RomUtil.isMiui()) {
            for (int i = 0; i < SWITCHS_XIAOMI.length; i++) {
                int pass = check(activity, SWITCHS_XIAOMI[i]);
                if (pass == NO_GET || pass == GET_SAME) {
                    // The index is offset past SWITCHS, so a missing background-open switch
                    // returns 6 + 1 = 7. Subtract SWITCHS.length to get the index into the device
                    // array.
                    return SWITCHS.length + i;
                }
            }
        } else if (RomUtil.isVivo()) {
            for (int i = 0; i < SWITCHS_VIVO.length; i++) {
                int pass = check(activity, SWITCHS_VIVO[i]);
                if (pass == NO_GET || pass == GET_SAME) {
                    return SWITCHS.length + i;
                }
            }
        }
        return -1;
    }

    /**
     * The title must be non-null, since equals is called on it. The lock-app, lock-notify and
     * location titles yield UNDEFINE, and so does any title that matches no branch.
     */
    public static int check(Activity activity, String title) {
        if (title.equals(SWITCH_BATTERY)) {
            return Permission_BatteryUtil.isInWhite(activity)?GET:NO_GET;
        } else if (title.equals(SWITCH_LOCK_APP)) {
            return UNDEFINE;
        } else if (title.equals(SWITCH_NOTIFY)) {
            if(Permission_NotifyUtil.check(activity)){
                return Permission_NotifyUtil.checkLevel(activity)?GET:GET_SAME;
            }else {
                return NO_GET;
            }
        } else if (title.equals(SWITCH_RUN_BACK)) {
            return NO_GET;
        } else if (title.equals(SWITCH_AUTO_RUN)) {
            return NO_GET;
        } else if (title.equals(SWITCH_LOCK_NOTIFY)) {
            return UNDEFINE;
        } else if (title.equals(SWITCH_DRAW_OVERLAYS)) {
            return Permission_DrawOverLAYS.getCanDrawOverlays(activity,false)?GET:NO_GET;
        } else if (title.equals(SWITCH_LOCATION)) {
            return UNDEFINE;
        } else if (title.equals(SWITCH_SHOW_ON_LOCK)) {
            return Permission_BackStartActivity.isSuoPingAllowed(activity)?GET:NO_GET;
        } else if (title.equals(SWITCH_BACK_OPEN)) {
            return Permission_BackStartActivity.isBackAllowed(activity)?GET:NO_GET;
        }
        return UNDEFINE;
    }

    /**
     * Starts the request flow for a title. Titles without a request action show an "UNDEFIND:"
     * toast, and a title matching no branch does nothing. Show-on-lock and background-open both
     * open the same screen through Permission_toSetting.
     */
    public static void get(Activity activity, String title) {
        if (title.equals(SWITCH_BATTERY)) {
            Permission_BatteryUtil.requestWhite(activity);
        } else if (title.equals(SWITCH_LOCK_APP)) {
            Logutil.showToast("UNDEFIND:"+title);
        } else if (title.equals(SWITCH_NOTIFY)) {
            Permission_NotifyUtil.get(activity);
        } else if (title.equals(SWITCH_RUN_BACK)) {
            Permission_Runback.toSetRunBack(activity);
        } else if (title.equals(SWITCH_AUTO_RUN)) {
            Permission_AutoRunUtil.toSetAutoRun(activity);
        } else if (title.equals(SWITCH_LOCK_NOTIFY)) {
            Logutil.showToast("UNDEFIND:"+title);
        } else if (title.equals(SWITCH_DRAW_OVERLAYS)) {
            // This is the same helper check uses, called here with true instead of false.
            Permission_DrawOverLAYS.getCanDrawOverlays(activity,true);
        }  else if (title.equals(SWITCH_LOCATION)) {
            Logutil.showToast("UNDEFIND:"+title);
        }  else if (title.equals(SWITCH_SHOW_ON_LOCK)) {
            Permission_toSetting.openActivity(activity);
        }  else if (title.equals(SWITCH_BACK_OPEN)) {
            Permission_toSetting.openActivity(activity);
        }
    }
}
