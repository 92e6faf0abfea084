/*
 * Builds the permission rows shown to the user, one PermissionBean per switch. Each row carries
 * the device tag, a title, instructions, an image resource and a state drawn from
 * PermissionSwitch_Manager's UNDEFINE, NO_GET, GET and GET_SAME values. The device tag comes from
 * the first RomUtil check that matches. Battery and lock rows come first for every tag, and the
 * switch on the tag then adds notification, background, auto-start and overlay rows, plus
 * show-on-lock and background-open rows for two tags. States are read at call time through
 * NotifyUtil_z, Settings and PermissionSwitch_Manager.check, so the list is a snapshot of that
 * moment.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

import java.util.ArrayList;
import java.util.List;

import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.GET;
import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.GET_SAME;
import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.NO_GET;
import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.SWITCHS_VIVO;
import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.SWITCHS_XIAOMI;
import static com.vd.baselibrary.utils.permissionutils.PermissionSwitch_Manager.UNDEFINE;

public class PermissionResouce {
    public static List<PermissionBean> getPermissionList(){
        List<PermissionBean> list = new ArrayList<>();
        // The current activity is handed to the notification, overlay and switch checks below.
        Activity activity = AppManager.getCurrentActivity();
        String phone_type;
        if(RomUtil.isEmui()){
            phone_type = "HUAWEI";
        }else if(RomUtil.isMiui()){
            phone_type = "XIAOMI";
        }else if(RomUtil.isFlyme()){
            phone_type = "MEIZU";
        }else if(RomUtil.isOppo()){
            phone_type = "OPPO";
        }else if(RomUtil.isVivo()){
            phone_type = "VIVO";
        }else {
            // When nothing matches, the code falls back to the same tag as the isEmui branch, so
            // every device reaches one of the switch cases below.
            phone_type = "HUAWEI";
        }
        PermissionBean battery = new PermissionBean();
        battery.setPhone_type(phone_type);
        battery.setTitle(MainApplication.getContext().getString(R.string.switch_battery));
        battery.setMsg(MainApplication.getContext().getString(R.string.operation_battery_huawei));
        battery.setImgId(R.mipmap.logo);
        // Battery is the only one of these first two rows with a real check.
        int get_battery = Permission_BatteryUtil.isInWhite(MainApplication.context)?GET:NO_GET;
        battery.setIsGet(get_battery);
        list.add(battery);

        PermissionBean lock = new PermissionBean();
        lock.setPhone_type(phone_type);
        lock.setTitle(MainApplication.context.getString(R.string.switch_lock_app));
        lock.setMsg(MainApplication.context.getString(R.string.operation_lock_huawei));
        lock.setImgId(R.drawable.img_huawei_lock);
        // The lock row is always UNDEFINE; PermissionSwitch_Manager.check also returns UNDEFINE
        // for this title.
        lock.setIsGet(UNDEFINE);
        list.add(lock);

        // Row counts: the four-tag group yields 2 + 4 rows, plus 2 more when the tag came from
        // isMiui or isVivo, for 8 in total. The remaining tag yields 2 + 3 = 5.
        switch (phone_type){
            case "OPPO":
            case "VIVO":
            case "XIAOMI":
            case "MEIZU":
                PermissionBean notify = new PermissionBean();
                notify.setPhone_type(phone_type);
                notify.setTitle(MainApplication.context.getString(R.string.switch_notify));
                notify.setMsg(MainApplication.context.getString(R.string.operation_notify_miui));
                notify.setImgId(R.drawable.img_miui_hf);
                // There are three states. Notifications off give NO_GET. Notifications on with
                // getNotifyLevel true give GET, and on with it false give GET_SAME, which
                // checkAllSwitch also treats as not yet granted.
                int pass = NO_GET;
                if(NotifyUtil_z.getNotifySwitch(activity, false)){
                    pass = NotifyUtil_z.getNotifyLevel(activity, false) ? GET : GET_SAME;
                }
                notify.setIsGet(pass);
                list.add(notify);

                PermissionBean run_back = new PermissionBean();
                run_back.setPhone_type(phone_type);
                run_back.setTitle(MainApplication.context.getString(R.string.switch_run_back));
                run_back.setMsg(MainApplication.context.getString(R.string.operation_runback_xiaomi));
                run_back.setImgId(R.drawable.img_xiaomi_runback);
                // Background running and auto-start have no readable state, so both always show
                // NO_GET, matching what PermissionSwitch_Manager.check returns for them.
                run_back.setIsGet(NO_GET);
                list.add(run_back);

                PermissionBean auto_run = new PermissionBean();
                auto_run.setPhone_type(phone_type);
                auto_run.setTitle(MainApplication.context.getString(R.string.switch_auto_run));
                auto_run.setMsg(MainApplication.context.getString(R.string.operation_autorun_xiaomi));
                // Within this shared case only the image differs by tag; the title and message
                // strings are the same for all four tags.
                if(RomUtil.isVivo()){
                    auto_run.setImgId(R.drawable.img_vivo_show_lock);
                }else {
                    auto_run.setImgId(R.drawable.img_xiaomi_autorun);
                }
                auto_run.setIsGet(NO_GET);
                list.add(auto_run);

                PermissionBean draw = new PermissionBean();
                draw.setPhone_type(phone_type);
                draw.setTitle(MainApplication.context.getString(R.string.switch_draw_overlays));
                draw.setMsg(MainApplication.context.getString(R.string.operation_onorther_huawei));
                draw.setImgId(R.drawable.img_huawei_onorther);
                // Before API 23 (M) overlay permission cannot be queried, so the row is shown as
                // granted.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    boolean pass_2 = Settings.canDrawOverlays(activity);
                    draw.setIsGet(pass_2?GET:NO_GET);
                }else {
                    draw.setIsGet(GET);
                }
                list.add(draw);
                if(phone_type.equals("XIAOMI")){
                    PermissionBean showLock = new PermissionBean();
                    showLock.setPhone_type(phone_type);
                    // Titles come from SWITCHS_XIAOMI so that check, which matches by title,
                    // reaches its show-on-lock and background-open branches.
                    showLock.setTitle(SWITCHS_XIAOMI[0]);
                    showLock.setMsg(MainApplication.context.getString(R.string.operation_show_lock_xiaomi));
                    showLock.setImgId(R.drawable.img_miui_sp);
                    int checkNum = PermissionSwitch_Manager.check(activity,SWITCHS_XIAOMI[0]);
                    showLock.setIsGet(checkNum);
                    list.add(showLock);

                    PermissionBean backOpen = new PermissionBean();
                    backOpen.setPhone_type(phone_type);
                    backOpen.setTitle(SWITCHS_XIAOMI[1]);
                    backOpen.setMsg(MainApplication.context.getString(R.string.operation_back_open_xiaomi));
                    backOpen.setImgId(R.drawable.img_miui_ht);
                    int checkNum2 = PermissionSwitch_Manager.check(activity,SWITCHS_XIAOMI[1]);
                    backOpen.setIsGet(checkNum2);
                    list.add(backOpen);
                }else if(phone_type.equals("VIVO")){
                    PermissionBean showLock = new PermissionBean();
                    showLock.setPhone_type(phone_type);
                    showLock.setTitle(SWITCHS_VIVO[0]);
                    showLock.setMsg(MainApplication.context.getString(R.string.operation_show_lock_vivo));
                    showLock.setImgId(R.drawable.img_vivo_show_lock);
                    // SWITCHS_XIAOMI and SWITCHS_VIVO hold the same two titles, so checking with
                    // either array returns the same state.
                    int checkNum = PermissionSwitch_Manager.check(activity,SWITCHS_XIAOMI[0]);
                    showLock.setIsGet(checkNum);
                    list.add(showLock);

                    PermissionBean backOpen = new PermissionBean();
                    backOpen.setPhone_type(phone_type);
                    backOpen.setTitle(SWITCHS_VIVO[1]);
                    backOpen.setMsg(MainApplication.context.getString(R.string.operation_back_open_vivo));
                    backOpen.setImgId(R.drawable.img_vivo_show_lock);
                    int checkNum2 = PermissionSwitch_Manager.check(activity,SWITCHS_XIAOMI[1]);
                    backOpen.setIsGet(checkNum2);
                    list.add(backOpen);
                }
                break;
            // This tag gets its own notification text and image. It reuses the run-back title with
            // the auto-start instructions and has no separate auto-start row.
            case "HUAWEI":
                PermissionBean notify_2 = new PermissionBean();
                notify_2.setPhone_type(phone_type);
                notify_2.setTitle(MainApplication.context.getString(R.string.switch_notify));
                notify_2.setMsg(MainApplication.context.getString(R.string.operation_notify_huawei));
                notify_2.setImgId(R.drawable.img_huawei_notify);
                int pass_2 = NO_GET;
                if(NotifyUtil_z.getNotifySwitch(activity, false)){
                    pass_2 = NotifyUtil_z.getNotifyLevel(activity, false) ? GET : GET_SAME;
                }
                notify_2.setIsGet(pass_2);
                list.add(notify_2);

                PermissionBean run_back_2 = new PermissionBean();
                run_back_2.setPhone_type(phone_type);
                run_back_2.setTitle(MainApplication.context.getString(R.string.switch_run_back));
                run_back_2.setMsg(MainApplication.context.getString(R.string.operation_autorun_huawei));
                run_back_2.setImgId(R.drawable.img_huawei_autorun);
                run_back_2.setIsGet(NO_GET);
                list.add(run_back_2);

                PermissionBean draw_2 = new PermissionBean();
                draw_2.setPhone_type(phone_type);
                draw_2.setTitle(MainApplication.context.getString(R.string.switch_draw_overlays));
                draw_2.setMsg(MainApplication.context.getString(R.string.operation_onorther_huawei));
                draw_2.setImgId(R.drawable.img_huawei_onorther);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    boolean pass_3 = Settings.canDrawOverlays(activity);
                    draw_2.setIsGet(pass_3?GET:NO_GET);
                }else {
                    draw_2.setIsGet(GET);
                }
                list.add(draw_2);
                break;
        }
        return list;
    }
}
