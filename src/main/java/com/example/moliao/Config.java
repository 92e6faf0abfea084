package com.example.moliao;

import android.text.TextUtils;

import com.example.moliao.login.LoginModel;
import com.vd.baselibrary.utils.fileutil.SystemParams;

/**
 * App settings: the people filters, the last known location and the device ids, kept in
 * SystemParams; the net IP and the award timeout of this run are kept in memory.
 */
public class Config {
    private static String netIp = "";
    /**
     * Age of an award message after which it counts as timed out, in ms (a day until the server
     * sends its value).
     */
    private static long awardTimeout = 24 * 60 * 60 * 1000L;

    /**
     * Key of a setting that belongs to the logged-in user.
     */
    public static String getUserConfig(String key) {
        return key + "_" + LoginModel.getMyAppuserId();
    }

    /**
     * Filter gender: 0 all, 1 men, 2 women.
     */
    public static int getGender() {
        return SystemParams.getInstance().getInt("CONFIG_GENDER");
    }

    public static void setGender(int gender) {
        SystemParams.getInstance().setInt("CONFIG_GENDER", gender);
    }

    /**
     * Filter ages, 18 to 50 when not set.
     */
    public static int getOldMin() {
        int age = SystemParams.getInstance().getInt("CONFIG_OLD_MIN");
        return age == 0 ? 18 : age;
    }

    public static void setOldMin(int age) {
        SystemParams.getInstance().setInt("CONFIG_OLD_MIN", age);
    }

    public static int getOldMax() {
        int age = SystemParams.getInstance().getInt("CONFIG_OLD_MAX");
        return age == 0 ? 50 : age;
    }

    public static void setOldMax(int age) {
        SystemParams.getInstance().setInt("CONFIG_OLD_MAX", age);
    }

    /**
     * Filter distance in km, 0 for any.
     */
    public static int getDis() {
        return SystemParams.getInstance().getInt("CONFIG_DIS");
    }

    public static void setDis(int dis) {
        SystemParams.getInstance().setInt("CONFIG_DIS", dis);
    }

    private static float getFloat(String key) {
        String value = SystemParams.getInstance().getString(key);
        try {
            return TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Latitude and longitude, 0 while no location is known.
     */
    public static float getLat() {
        return getFloat("CONFIG_LAT");
    }

    public static void setLat(float lat) {
        SystemParams.getInstance().setString("CONFIG_LAT", String.valueOf(lat));
    }

    public static float getLon() {
        return getFloat("CONFIG_LON");
    }

    public static void setLon(float lon) {
        SystemParams.getInstance().setString("CONFIG_LON", String.valueOf(lon));
    }

    /**
     * Latitude and longitude as sent to the server, "" while no location is known.
     */
    public static String getLats() {
        return getLat() == 0f ? "" : String.valueOf(getLat());
    }

    public static String getLons() {
        return getLon() == 0f ? "" : String.valueOf(getLon());
    }

    public static String getCity() {
        return SystemParams.getInstance().getString("CONFIG_CITY");
    }

    public static void setCity(String city) {
        SystemParams.getInstance().setString("CONFIG_CITY", city);
    }

    public static String getCityCode() {
        return SystemParams.getInstance().getString("CONFIG_CITY_CODE");
    }

    public static void setCityCode(String cityCode) {
        SystemParams.getInstance().setString("CONFIG_CITY_CODE", cityCode);
    }

    public static String getNetIp() {
        return netIp;
    }

    public static void setNetIp(String ip) {
        netIp = ip == null ? "" : ip;
    }

    public static String getOaid() {
        return SystemParams.getInstance().getString("CONFIG_OAID");
    }

    public static void setOaId(String oaId) {
        SystemParams.getInstance().setString("CONFIG_OAID", oaId);
    }

    public static long getAwardTimeout() {
        return awardTimeout;
    }

    public static void setAwardTimeout(int timeout) {
        awardTimeout = timeout;
    }
}
