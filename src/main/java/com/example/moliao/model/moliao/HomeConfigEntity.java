/*
 * Binds the response wrapper to a single DataBean with one int, msgOverdue, parsed as
 * DataBean.class; an absent key reads as 0.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：首页相关配置信息
 */
public class HomeConfigEntity extends BaseEntity<HomeConfigEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int msgOverdue; //消息逾期天数

        public int getMsgOverdue() {
            return msgOverdue;
        }

        public void setMsgOverdue(int msgOverdue) {
            this.msgOverdue = msgOverdue;
        }
    }
}
