/*
 * Holds the voice-upload response as one DataBean with the recording's address and its review
 * status.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：上传录音，返回地址和审核状态
 */
public class UpdataVoiceEntity extends BaseEntity<UpdataVoiceEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String voiceUrl;    //声音地址
        private int status; //状态(0审核中 1通过 -1未通过)

        public String getVoiceUrl() {
            return voiceUrl;
        }

        /**
         * The status has three values, and -1 means the recording was rejected, not that the call
         * failed.
         */
        public int getStatus() {
            return status;
        }
    }
}
