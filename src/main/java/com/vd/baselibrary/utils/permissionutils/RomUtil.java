/*
 * Tells which vendor build of Android the device runs. Each check tests a vendor system property,
 * the manufacturer name or both, and a match on either is enough. isMiui uses only its property,
 * and isFlyme uses Build.DISPLAY plus the manufacturer. No result is cached, so each call reads
 * the properties again.
 */
package com.vd.baselibrary.utils.permissionutils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 判断手机系统（ROM），依据系统属性与厂商名
 */
public class RomUtil {
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || isMaker("huawei", "honor");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return lower(Build.DISPLAY).contains("flyme") || isMaker("meizu");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || isMaker("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || isMaker("vivo");
    }

    /**
     * Substring match on the lower-cased manufacturer, so "HUAWEI" and "Honor Device Co." both
     * match.
     */
    private static boolean isMaker(String... names) {
        String maker = lower(Build.MANUFACTURER);
        for (String name : names) {
            if (maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        // A null becomes "", which contains no vendor name, so the check is false rather than
        // throwing.
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /**
     * Reads a system property through android.os.SystemProperties; "" when missing or unreadable.
     */
    private static String getProp(String key) {
        try {
            // Goes through reflection because SystemProperties is not in the public SDK.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any failure here, such as a missing class or denied access, reads as an absent
            // property.
            return "";
        }
    }
}
