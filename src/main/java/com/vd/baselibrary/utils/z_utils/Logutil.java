/*
 * Logging helpers that prefix each message with the caller's location. The location is read from
 * frame 1 of a new Exception's stack trace, which is the method that called the helper. Each
 * logging method checks isLog first, and isLog returns false, so nothing is written. showToast,
 * showSend, showMemory and isUIprocess have empty bodies.
 */
package com.vd.baselibrary.utils.z_utils;

import android.content.Context;
import android.util.Log;

public class Logutil {
    public static final String TAGE = "Logutil_e";
    public static final String TAGI = "Logutil_i";
    public static final String TAGSEND = "Logutil_send";
    public static final String Logger_i = "Logger_i";
    private static final String SEPARATOR = ":";

    public static void showToast(final String... show) {
    }

    public static void e(String msg) {
        if (isLog()) {
            Exception exception = new Exception();
            // Removing "java" turns Foo.java into Foo., so the prefix becomes Foo.onCreate:msg;
            // every "java" in the file name is removed.
            Log.e(TAGE, exception.getStackTrace()[1].getFileName().replace("java", "") + exception.getStackTrace()[1].getMethodName() + SEPARATOR + msg);
        }
    }

    public static void e(Throwable e) {
        if (isLog()) {
            Exception ex = new Exception();
            Log.e(TAGE, ex.getStackTrace()[1].getFileName().replace("java", "") + ex.getStackTrace()[1].getMethodName() + SEPARATOR, e);
        }
    }

    public static void e(String msg, Throwable e) {
        if (isLog()) {
            Exception ex = new Exception();
            Log.e(TAGE, ex.getStackTrace()[1].getFileName().replace("java", "") + ex.getStackTrace()[1].getMethodName() + SEPARATOR + msg, e);
        }
    }

    public static void i(String... msg) {
        String getFilePosition;
        if (!isLog()) {
            return;
        }
        try {
            Exception ex = new Exception();
            // Produces a prefix such as (Foo.java:42).onCreate, and the fallback text is used if
            // reading the stack trace throws.
            getFilePosition = "(" + ex.getStackTrace()[1].getFileName() + SEPARATOR + ex.getStackTrace()[1].getLineNumber() + ")." + ex.getStackTrace()[1].getMethodName();
        } catch (Exception e) {
            getFilePosition = "获取路径失败！";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : msg) {
            // Each message is followed by a comma, so i("a", "b") logs a,b, after the prefix.
            sb.append(s).append(",");
        }
        Log.i(TAGI, getFilePosition + SEPARATOR + sb.toString());
    }

    public static void showSend(Object show) {
    }

    /**
     * A String first argument is used as the log tag; any other object contributes its class's
     * simple name as a prefix under TAGI.
     */
    public static void d(Object cla, String msg) {
        if (isLog()) {
            if (cla instanceof String) {
                Log.i((String) cla, msg);
            } else {
                Log.i(TAGI, cla.getClass().getSimpleName() + SEPARATOR + msg);
            }
        }
    }

    public static void showMemory(Context context) {
    }

    public static void isUIprocess() {
    }

    /**
     * Every logging method in this class checks this gate first.
     */
    public static boolean isLog() {
        return false;
    }
}
