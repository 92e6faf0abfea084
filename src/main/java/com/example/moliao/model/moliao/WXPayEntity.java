/*
 * Holds WeChat Pay order parameters as one DataBean. All six fields are strings, timestamp
 * included, and only getters exist, so the values reach the caller exactly as parsed.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：微信支付下单参数
 */
public class WXPayEntity extends BaseEntity<WXPayEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String noncestr;
        /**
         * timestamp is text rather than a number, so no conversion happens when it is passed on as
         * a string.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
