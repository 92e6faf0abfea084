/*
 * Holds the system-notice list; getType wraps DataBean in a TypeToken for List<DataBean>.
 * OfficialEntity.DataBean extends this bean and adds a title and a page link.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：系统通知
 */
public class SystemEntity extends BaseEntity<List<SystemEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private String noticeTime;  //通知时间
        private String content; //通知内容

        public String getNoticeTime() {
            return noticeTime;
        }

        public String getContent() {
            return content;
        }
    }
}
