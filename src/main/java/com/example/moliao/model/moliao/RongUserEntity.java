/*
 * Holds the chat-login response as one object, which getType supplies as DataBean.class; its only
 * field is the new RongCloud token.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：融云用户，返回新的聊天token
 */
public class RongUserEntity extends BaseEntity<RongUserEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String rongCloudToken;

        public String getRongCloudToken() {
            return rongCloudToken;
        }
    }
}
