/*
 * Holds the application Context in a static field and, on the first init call, sets up the
 * uncaught-exception handler, activity tracking, a notification channel, the logger, crash
 * reporting and an HTTP response cache. The resource, screen-size and cache helpers dereference
 * context, so init must run before them or they throw a NullPointerException.
 */
package com.vd.baselibrary;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUncaughtExceptionHandler;
import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

import java.io.File;

/**
 * 子module工程作为公共基础app，初始化参数等等
 */

public class MainApplication {

    public static Context context;
    private static String bug;

    /**
     * 基础Application初始化
     *
     * @param mContext
     */
    public static void init(Context mContext) {
        // Later calls do nothing, so only the first Context is kept; storing the application
        // context keeps no Activity alive.
        if (context == null) {
            context = mContext.getApplicationContext();
            // Installed before the remaining steps, so an uncaught exception thrown by any of them
            // reaches this handler.
            Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());//app初始化的时候
            // The cast holds because an application context on Android is the Application object.
            AppManager.getInstance().init((Application) context);
            NotifyUtil_z.BuildNotifyChannel(context);
            initLogger();
            initBugly();
            initCache();
        }
    }


    /**
     * Always writes under the key "defineMessage", so each call replaces the previous value.
     */
    public static void putCrashData(String defineMessage) {//defineMessage表示key,允许覆盖
        CrashReport.putUserData(context, "defineMessage", defineMessage);
    }

    private static void initBugly() {
        // A setting points the crash reports at another server (this machine in runs and tests).
        if (System.getProperty("moliao.bugly") != null) {
            CrashReport.setServerUrl(System.getProperty("moliao.bugly"));
        }
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 日志框架初始化
     */
    private static void initLogger() {
        // Log lines carry the tag "Logger_i" with no thread header or call-stack lines.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (可选)是否显示线程信息。默认值为true
                .methodCount(0)         // (可选)要显示的方法行数。默认2
                .methodOffset(0)        // (可选)隐藏内部方法调用到偏移量。默认5
                .tag("Logger_i")   // (可选)每个日志的全局标记。默认PRETTY_LOGGER
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 获取组件库中Application 的 Context
     *
     * @return
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 通过组件库传递进来的资源id获取字符串
     *
     * @param resId
     * @return
     */
    public static String getResourceString(int resId) {
        return context.getResources().getString(resId);
    }

    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }


    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }


    /**
     * Installs the platform HttpResponseCache, capped at 1 GiB, in an "svga" folder under the
     * external cache directory when storage is mounted, otherwise under the internal one; a
     * failure is only logged.
     */
    public static void initCache() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                HttpResponseCache.install(new File(getContext().getExternalCacheDir(), "svga"), 1024L * 1024L * 1024L);
            } else {
                HttpResponseCache.install(new File(getContext().getCacheDir(), "svga"), 1024L * 1024L * 1024L);
            }
        } catch (Exception e) {
            Logutil.e("HttpResponseCache.install:", e);
        }
    }
}
