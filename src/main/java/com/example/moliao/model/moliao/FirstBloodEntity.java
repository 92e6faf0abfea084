/*
 * Binds the response wrapper to one DataBean holding an activity image string and a first-recharge
 * flag; getType returns DataBean.class for BaseEntity's parse.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：首冲
 */
public class FirstBloodEntity extends BaseEntity<FirstBloodEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String activityImg;
        /**
         * Read from the JSON key isFirstRecharge; an absent key means false.
         */
        private boolean isFirstRecharge;

        public String getActivityImg() {
            return activityImg;
        }

        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }

        public boolean isFirstRecharge() {
            return isFirstRecharge;
        }

        public void setFirstRecharge(boolean firstRecharge) {
            isFirstRecharge = firstRecharge;
        }
    }
}
