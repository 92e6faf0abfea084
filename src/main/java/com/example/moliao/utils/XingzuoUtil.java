/*
 * Maps a month (1 to 12) and day to the Chinese name of a Western zodiac sign. Each month has one
 * cutoff day: on or after it the later sign is returned, before it the earlier one, so January 21
 * gives 水瓶座 and January 20 gives 摩羯座. December 22 onward wraps round to 摩羯座, the same sign as
 * early January. The day is only compared with the cutoff and never checked against the month's
 * length, and a month outside 1 to 12 falls through to an empty string.
 */
package com.example.moliao.utils;

public class XingzuoUtil {

    public static String getConstellation(int month, int day) {
        switch(month) {
            case 1:
                if (day >= 21) {
                    return "水瓶座";
                } else {
                    return "摩羯座";
                }
            case 2:
                if (day >= 20) {
                    return "双鱼座";
                } else {
                    return "水瓶座";
                }
            case 3:
                if (day >= 21) {
                    return "白羊座";
                } else {
                    return "双鱼座";
                }
            case 4:
                if (day >= 21) {
                    return "金牛座";
                } else {
                    return "白羊座";
                }
            case 5:
                if (day >= 22) {
                    return "双子座";
                } else {
                    return "金牛座";
                }
            case 6:
                if (day >= 22) {
                    return "巨蟹座";
                } else {
                    return "双子座";
                }
            case 7:
                if (day >= 23) {
                    return "狮子座";
                } else {
                    return "巨蟹座";
                }
            case 8:
                if (day >= 24) {
                    return "处女座";
                } else {
                    return "狮子座";
                }
            case 9:
                if (day >= 24) {
                    return "天秤座";
                } else {
                    return "处女座";
                }
            case 10:
                if (day >= 24) {
                    return "天蝎座";
                } else {
                    return "天秤座";
                }
            case 11:
                if (day >= 23) {
                    return "射手座";
                } else {
                    return "天蝎座";
                }
            case 12:
                if (day >= 22) {
                    return "摩羯座";
                } else {
                    return "射手座";
                }
        }
        return "";
    }
}
