/*
 * Builds fixed choice lists for profile fields: relationship status, height, weight, yearly
 * income, education, living situation, and home and car ownership. Each method returns a new
 * mutable ArrayList on every call, so a caller can change its list without affecting others.
 */
package com.example.moliao.utils;

import java.util.ArrayList;
import java.util.List;

public class InfoMsg {

    public static List<String> getEmotions() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("单身");
        mDatas.add("恋爱中");
        mDatas.add("离异");
        mDatas.add("丧偶");
        mDatas.add("已婚");
        mDatas.add("保密");
        return mDatas;
    }

    /**
     * 52 entries: a below-150 label, then 150cm through 199cm, then an above-200 label. Index k
     * from 1 to 50 is (149 + k)cm, so index 1 is 150cm and index 50 is 199cm.
     */
    public static List<String> getHights() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("150cm以下");
        for (int i = 150; i < 200; i++) {
            mDatas.add(i + "cm");
        }
        mDatas.add("200cm以上");
        return mDatas;
    }

    /**
     * 72 entries: a below-30 label, then 30kg through 99kg, then an above-100 label. Index k from
     * 1 to 70 is (29 + k)kg.
     */
    public static List<String> getWeights() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("30kg以下");
        for (int i = 30; i < 100; i++) {
            mDatas.add(i + "kg");
        }
        mDatas.add("100kg以上");
        return mDatas;
    }

    /**
     * Seven bands in ascending order, with the first open below and the last open above.
     */
    public static List<String> getYearIncome() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("5万以下");
        mDatas.add("5万~10万");
        mDatas.add("10万~20万");
        mDatas.add("20万~30万");
        mDatas.add("30万~50万");
        mDatas.add("50万~100万");
        mDatas.add("100万以上");
        return mDatas;
    }

    public static List<String> getEducation() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("小学");
        mDatas.add("初中");
        mDatas.add("中专");
        mDatas.add("高中");
        mDatas.add("大专");
        mDatas.add("本科");
        mDatas.add("双学士");
        mDatas.add("硕士");
        mDatas.add("博士");
        return mDatas;
    }

    public static List<String> getLiving() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("住自己买的房");
        mDatas.add("租房自住");
        mDatas.add("与人合租");
        mDatas.add("住宿舍");
        mDatas.add("与父母同住");
        return mDatas;
    }

    public static List<String> getBuyHouse() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("已购房");
        mDatas.add("暂未购房");
        mDatas.add("计划购房中");
        return mDatas;
    }

    public static List<String> getBuyCar() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("已购车（豪华型）");
        mDatas.add("已购车（中档）");
        mDatas.add("已购车（经济型）");
        mDatas.add("暂未购车");
        return mDatas;
    }
}
