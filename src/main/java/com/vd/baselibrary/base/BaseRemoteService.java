/*
 * Base Service that can promote itself to the foreground with a minimal notification and later
 * drop back, using isForeground to pair the two calls. Static helpers start or stop a service of
 * this app by action name, check whether a named service class is running, and turn an implicit
 * service intent into an explicit one. startService and stopService both go through
 * getExplicitIntent and do nothing unless the action resolves to exactly one service. onBind
 * returns null, so the service cannot be bound.
 */
package com.vd.baselibrary.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;

import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

import java.util.List;

public class BaseRemoteService extends Service {
    /**
     * Makes pushNotify and popNotify repeat-proof: a second push, even with another id, leaves the
     * current notification unchanged.
     */
    private boolean isForeground=false;
    @Override
    public void onCreate() {
        super.onCreate();
        Logutil.i(getClass().getSimpleName() + "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logutil.i(getClass().getSimpleName() + "onDestroy");
    }


    protected void pushNotify(int notifyId) {
        if (!isForeground) {
            startForeground(notifyId,buildNotification(getApplicationContext()));
            isForeground=true;
        }
    }

    protected void popNotify() {
        if (isForeground) {
            // Passing true also removes the notification that startForeground posted.
            stopForeground(true);
            isForeground=false;
        }
    }

    private static Notification buildNotification(Context ctx) {
        Notification.Builder builder = new Notification.Builder(ctx);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the notification names the "tips" channel and shows the app's
            // own icon.
            builder.setChannelId("tips");
        }
        builder.setContentText("service");
        builder.setSmallIcon(ctx.getApplicationInfo().icon);
        return builder.build();
    }
    private static Notification buildNotification(Context context,Class Serclass){
        Intent notifyIntent = new Intent();
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.setClass(context, Serclass);
        return NotifyUtil_z.buildBuilder(context, MyUtils.getAppName(context),MyUtils.getAppName(context),"通知",
                System.currentTimeMillis(),notifyIntent,"tips")
                .setAutoCancel(false)
                .build();
    }
    public static void startService(Context context,String action){
        Intent intent = new Intent();
        intent.setAction(action);
        // Restricting the intent to this app's package means only this app's services can match
        // the action.
        intent.setPackage(context.getPackageName());
        Intent explicitIntent = getExplicitIntent(context, intent);
        if (explicitIntent == null) {
            return;
        }
        Intent intentService = new Intent(explicitIntent);
        intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intentService);
    }
    public static void stopService(Context context,String action){
        Intent intent2 = new Intent();
        intent2.setAction(action);
        intent2.setPackage(context.getPackageName());
        Intent explicitIntent = getExplicitIntent(context, intent2);
        if (explicitIntent == null) {
            return;
        }
        context.stopService(new Intent(explicitIntent));
    }
    /**
     *  判断服务是否运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the first 100 running services are checked, and each is compared by its fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将隐式启动service的Intent转为显式Intent
     */
    public static Intent getExplicitIntent(Context context, Intent intent) {
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 0);
        // Make sure only one match was found
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(intent);
        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }
}
