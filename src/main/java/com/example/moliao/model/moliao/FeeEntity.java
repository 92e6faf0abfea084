/*
 * Binds the response wrapper to one DataBean carrying a content string, a list of price
 * configuration entries and the user's current prices. getType returns DataBean.class because the
 * payload is a single object. Each MsgPriceConfigBean describes one price option with its charm
 * requirement, and UserMsgPriceBean holds one price each for text, voice and video.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class FeeEntity extends BaseEntity<FeeEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String content;
        /**
         * Filled from a JSON array, with each element becoming a MsgPriceConfigBean; the field
         * stays null if the key is missing.
         */
        private List<MsgPriceConfigBean> msgPriceConfig;
        /**
         * A single object, not a list; its three prices are independent ints.
         */
        private UserMsgPriceBean userMsgPrice;

        public UserMsgPriceBean getUserMsgPrice() {
            return userMsgPrice;
        }

        public void setUserMsgPrice(UserMsgPriceBean userMsgPrice) {
            this.userMsgPrice = userMsgPrice;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<MsgPriceConfigBean> getMsgPriceConfig() {
            return msgPriceConfig;
        }

        public void setMsgPriceConfig(List<MsgPriceConfigBean> msgPriceConfig) {
            this.msgPriceConfig = msgPriceConfig;
        }

        public static class MsgPriceConfigBean implements Serializable{
            /**
             * {"charm":int,"price":int,"priceConfigId":int,"status":boolean}
             * int charm=0; //需要魅力值
             * int price=0; //需要支出的金钱
             * int priceConfigId; //配置id
             * Boolean status; //true 是免费 false 是未免费
             */
            private int charm;
            /**
             * Stored as a whole int; a missing key reads as 0, the same as a zero price.
             */
            private int price;
            private int priceConfigId;
            /**
             * Parsed from a JSON boolean; a missing key leaves it false, the not-free case.
             */
            private boolean status;

            public int getCharm() {
                return charm;
            }

            public void setCharm(int charm) {
                this.charm = charm;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPriceConfigId() {
                return priceConfigId;
            }

            public void setPriceConfigId(int priceConfigId) {
                this.priceConfigId = priceConfigId;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }

        public static class UserMsgPriceBean implements Serializable {
            /**
             * Each of the three prices defaults to 0 when its key is absent, so a zero price
             * cannot be told apart from a missing one.
             */
            private int txtPrice;
            private int videoPrice;
            private int voicePrice;

            public int getVideoPrice() {
                return videoPrice;
            }

            public void setVideoPrice(int videoPrice) {
                this.videoPrice = videoPrice;
            }

            public int getVoicePrice() {
                return voicePrice;
            }

            public void setVoicePrice(int voicePrice) {
                this.voicePrice = voicePrice;
            }

            public int getTxtPrice() {
                return txtPrice;
            }

            public void setTxtPrice(int txtPrice) {
                this.txtPrice = txtPrice;
            }
        }

    }
}
