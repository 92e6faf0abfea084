/*
 * Base Service that can move itself into the foreground with a fixed notification id, plus static
 * helpers to start, stop and look up services. pushNotify and popNotify flip isForeground, so a
 * repeated call does nothing. From API 26 the start helpers use startForegroundService, and the
 * platform then expects the service to call startForeground soon, which pushNotify does. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.vd.baselibrary.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

import java.util.List;

/**
 * 保活service服务基类，通过前台通知降低service被系统杀死的可能。
 * 利用extends BaseNoticService 包含本类。
 */

public class BaseNoticService extends Service {


    /**
     * Shared id for the foreground notification; it is a mutable static, so a change affects every
     * subclass.
     */
    public static int NOTI_ID = 124421;
    private boolean isForeground = false; // wether is a foreground service


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logutil.i(this.getClass().getSimpleName() + "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logutil.i(this.getClass().getSimpleName() + "onDestroy");
    }


    /**
     * 让该service前台运行，避免手机休眠时系统自动杀掉该服务
     */
    protected void pushNotify() {
        if (isForeground) return;
        startForeground(NOTI_ID, buildNotification(getApplicationContext()));
        isForeground = true;
    }

    //创建通知
    private static Notification buildNotification(Context context) {
        // From API 26 the notification gets channel id tips; the text is fixed and the small icon
        // is the application's icon.
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("tips");
        }
        builder.setContentText("service");
        builder.setSmallIcon(context.getApplicationInfo().icon);
        return builder.build();
    }

    //取消前台显示通知
    protected void popNotify() {
        if (!isForeground) return;
        // Passing true also removes the notification when leaving the foreground.
        stopForeground(true);
        isForeground = false;
    }

    //创建通知栏
    private static Notification buildNotification(Context context, Class model) {
        // 点击通知时打开的页面
        Intent remove = new Intent();
        // CLEAR_TOP with SINGLE_TOP makes an activity launch reuse an existing instance of model
        // and clear anything above it, rather than stacking a new copy.
        remove.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remove.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 指定跳转activity
        remove.setClass(context, model);
        // NotifyUtil_z receives the app name twice, a fixed label, the current time, the tap
        // intent and channel tips; setAutoCancel(false) keeps the notification after it is tapped.
        Notification notification =
                NotifyUtil_z.buildBuilder(context, MyUtils.getAppName(context), MyUtils.getAppName(context), "通知", System.currentTimeMillis(), remove, "tips")
                        .setAutoCancel(false)
                        .build();
        return notification;
    }


    //开启这个服务:
    public static void startService(Context baseContext, Class<? extends Service> cls) {
        Intent intent = new Intent(baseContext, cls);
        if (Build.VERSION.SDK_INT >= 26) {
            baseContext.startForegroundService(intent);
        } else {
            baseContext.startService(intent);
        }
    }

    //开启这个服务：通过传递bundle参数:
    public static void startService(Context baseContext, Bundle bundle, Class<? extends Service> cls) {
        Intent intent = new Intent(baseContext, cls);
        // Extras go under the key bundle only when a bundle is given.
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            baseContext.startForegroundService(intent);
        } else {
            baseContext.startService(intent);
        }
    }

    //停止服务
    public static void stopService(Context baseContext, Class<? extends Service> cls) {
        baseContext.stopService(new Intent(baseContext, cls));
    }

    //服务是否运行
    public static boolean isServiceRunning(Context context, String ServiceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) return false;
        // Only the first 100 running services are checked, and ServiceName must match the fully
        // qualified class name, such as a.b.MyService; from API 26 the platform reports only the
        // caller's own services.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(100);
        //运行的服务队列
        for (int i = 0; i < runningService.size(); i++) {
            if (ServiceName.equals(runningService.get(i).service.getClassName())) { //遍历这个队列，相等时候，表名找到了service
                return true;
            }
        }
        return false;
    }
}
