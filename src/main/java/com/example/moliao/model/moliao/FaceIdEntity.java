/*
 * Holds the parameters for a face-verification session, which serves both real-name and
 * real-person checks. The payload is one DataBean of seven strings from the response, including a
 * signature, a nonce and an order number, all read-only here.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：刷脸认证参数（实名认证、真人认证）
 */
public class FaceIdEntity extends BaseEntity<FaceIdEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is a single object, so the class literal is its type.
        return DataBean.class;
    }

    public static class DataBean {
        private String appid;
        private String orderNo;
        private String version;
        private String sign;
        private String nonce;
        private String faceId;
        private String licence;

        public String getAppid() {
            return appid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getVersion() {
            return version;
        }

        public String getSign() {
            return sign;
        }

        public String getNonce() {
            return nonce;
        }

        public String getFaceId() {
            return faceId;
        }

        public String getLicence() {
            return licence;
        }
    }
}
