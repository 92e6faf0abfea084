/*
 * Holds the reply-to-earn activity settings as one DataBean object: whether the activity is on,
 * its text, and its begin and end times.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：回复赚活动
 */
public class ShowActivityEntity extends BaseEntity<ShowActivityEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private boolean status; //活动是否开启
        private String activityContent; //活动内容
        /**
         * Times are kept as the server's strings; nothing here parses them.
         */
        private String beginTime;
        private String endTime;

        public boolean isStatus() {
            return status;
        }

        public String getActivityContent() {
            return activityContent;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
