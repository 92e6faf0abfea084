/*
 * Exposes one native static method and loads native-lib when the class initializes.
 */
package com.vd.secret.util;

import android.content.Context;

public class JniUtil {
    static {
        System.loadLibrary("native-lib");
    }

    /**
     * @param context  上下文
     */
    public static native String getFuck(Context context, long time);
}
