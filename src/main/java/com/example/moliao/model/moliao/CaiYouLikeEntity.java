/*
 * Models the recommendation-card response as a list of DataBean cards. Each card holds a user's
 * profile text, online state, status images and two lists of HeartTypeBean tags. HeartTypeBean has
 * a public constructor, so tags can be built in code beside the parsed ones.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：猜你喜欢卡片
 */
public class CaiYouLikeEntity extends BaseEntity<List<CaiYouLikeEntity.DataBean>> {
    @Override
    protected Type getType() {
        // A TypeToken subclass keeps the List<DataBean> element type at runtime; a class literal
        // would lose it to erasure.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private String signature;   //签名
        private int age;
        private String constellation;   //星座
        private String dis; //距离
        private int online; //0离线 1在线 2忙碌
        private List<String> statusImgs;    //动态图片
        private List<HeartTypeBean> heartType;  //心动类型
        private List<HeartTypeBean> label;  //标签

        /**
         * Returns the numeric id as a decimal string, e.g. 1024 becomes "1024"; no getter exposes
         * the raw long.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getSignature() {
            return signature;
        }

        public int getAge() {
            return age;
        }

        public String getConstellation() {
            return constellation;
        }

        /**
         * Distance is held as the text received; nothing here parses it into a number.
         */
        public String getDis() {
            return dis;
        }

        public int getOnline() {
            return online;
        }

        public List<String> getStatusImgs() {
            return statusImgs;
        }

        public List<HeartTypeBean> getHeartType() {
            return heartType;
        }

        public List<HeartTypeBean> getLabel() {
            return label;
        }

        /**
         * One tag on the card: a heart type or label from the server, or a detail (age,
         * constellation, distance) the card adds itself.
         */
        public static class HeartTypeBean {
            private String name;
            /**
             * Public and mutable, so callers toggle it without a setter; the constructor gives its
             * starting value.
             */
            public boolean isSelect;

            public HeartTypeBean(String name, boolean isSelect) {
                this.name = name;
                this.isSelect = isSelect;
            }

            public String getName() {
                return name;
            }
        }
    }
}
