/*
 * Binds the response wrapper to one DataBean describing call and message pricing: a content
 * string, two on/off flags, a price configuration and the user's current prices. Unlike FeeEntity,
 * the configuration is a single object holding three lists of Prices, one per message kind.
 * getType returns DataBean.class because the payload is one object. The flags arrive as ints and
 * are exposed as booleans.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 设置 接通费用
 */
public class FeeV2Entity extends BaseEntity<FeeV2Entity.DataBean> {
    @Override
    protected Type getType() {
        return FeeV2Entity.DataBean.class;
    }

    public static class DataBean {
        private String content;
        /**
         * Stored as the raw int from key isVideo; isVideo() turns it into a boolean.
         */
        private int isVideo;
        private int isVoice;
        /**
         * A single MsgPriceConfigBean, not a list as in FeeEntity; if the server sent an array
         * here, Gson would throw, BaseEntity would log the error, and getData would return null.
         */
        private MsgPriceConfigBean msgPriceConfig;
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

        public MsgPriceConfigBean getMsgPriceConfig() {
            return msgPriceConfig;
        }

        public void setMsgPriceConfig(MsgPriceConfigBean msgPriceConfig) {
            this.msgPriceConfig = msgPriceConfig;
        }

        /**
         * True only for exactly 1; a value of 0, 2 or -1, or a missing key, gives false.
         */
        public boolean isVideo() {
            return isVideo == 1;
        }

        /**
         * Takes the raw int, so setVideo(1) followed by isVideo() gives true while setVideo(2)
         * gives false.
         */
        public void setVideo(int video) {
            isVideo = video;
        }

        /**
         * Same rule as isVideo: only 1 maps to true.
         */
        public boolean isVoice() {
            return isVoice == 1;
        }

        public void setVoice(int voice) {
            isVoice = voice;
        }


        public static class MsgPriceConfigBean implements Serializable {
            /**
             * "txtPrices":[{"charm":int,"price":int,"priceConfigId":int,"status":boolean,"type":int}]
             * "voicePrices":同上
             * "videoPrices":同上
             */


            private List<Prices> txtPrices;
            /**
             * Like txtPrices, voicePrices and videoPrices each take the same-named JSON array of
             * Prices objects; a missing array leaves the field null.
             */
            private List<Prices> voicePrices;
            private List<Prices> videoPrices;

            public List<Prices> getTxtPrices() {
                return txtPrices;
            }

            public void setTxtPrices(List<Prices> txtPrices) {
                this.txtPrices = txtPrices;
            }

            public List<Prices> getVoicePrices() {
                return voicePrices;
            }

            public void setVoicePrices(List<Prices> voicePrices) {
                this.voicePrices = voicePrices;
            }

            public List<Prices> getVideoPrices() {
                return videoPrices;
            }

            public void setVideoPrices(List<Prices> videoPrices) {
                this.videoPrices = videoPrices;
            }

            /**
             * Mirrors FeeEntity's MsgPriceConfigBean field for field and adds one more int, type,
             * taken from the JSON key type.
             */
            public static class Prices{
                /**
                 * {"charm":int,"price":int,"priceConfigId":int,"status":boolean}
                 * int charm=0; //需要魅力值
                 * int price=0; //需要支出的金钱
                 * int priceConfigId; //配置id
                 * Boolean status; //true 是免费 false 是未免费
                 */

                private int charm;
                /**
                 * price and charm are ints that default to 0 when their keys are absent.
                 */
                private int price;
                private int priceConfigId;
                /**
                 * A missing key leaves status false, the not-free case.
                 */
                private boolean status;
                private int type;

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
        }

        /**
         * Holds the same three int prices as FeeEntity's UserMsgPriceBean but is a separate class,
         * so values of the two types cannot be assigned to each other.
         */
        public static class UserMsgPriceBean implements Serializable {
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
