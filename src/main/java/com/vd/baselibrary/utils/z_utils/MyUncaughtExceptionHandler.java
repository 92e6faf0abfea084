/*
 * Handles a thread's uncaught exception by writing the stack traces of the throwable and each of
 * its causes into one string. It passes that string, with the current time in milliseconds, to
 * Logutil.e, then calls AppManager.exitApp. Logutil.e writes only when its isLog returns true.
 */
package com.vd.baselibrary.utils.z_utils;

import android.util.Log;

import com.vd.baselibrary.AppManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.i("Logutil_i", "setContext: 保存全局applicationContext和开启全局奔溃监听！");
        Throwable e = throwable;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also prints the cause chain, so walking getCause makes each cause appear
        // more than once in msg.
        while (e != null) {
            e.printStackTrace(pw);
            e = e.getCause();
        }
        String msg = sw.toString();
        Logutil.e("全局Crash监听：" + System.currentTimeMillis() + msg);
        pw.close();
        AppManager.exitApp();
    }
}
