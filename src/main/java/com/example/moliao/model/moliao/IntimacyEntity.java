/*
 * Binds the response wrapper to one DataBean describing the relationship with another user: an
 * intimacy value, block and friend flags, and a beckoning count. getType returns DataBean.class
 * for BaseEntity's parse.
 */
package com.example.moliao.model.moliao;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * 描述：亲密度
 */
public class IntimacyEntity extends BaseEntity<IntimacyEntity.DataBean> {
    @Override
    protected Type getType() {
        return IntimacyEntity.DataBean.class;
    }

    public static class DataBean {

        /**
         * "intimacy": Double,// 亲密度
         * "block": boolean,// 是否被用户拉黑了
         * "beckoning": int,// 对方给你点赞的 数量
         * "friend": boolean // 是否存在好友关系
         */
        private Double intimacy;
        /**
         * Maps the JSON key block onto isBlock; without the annotation Gson would look for the key
         * isBlock. friend maps to isFriend in the same way.
         */
        @SerializedName("block")
        private boolean isBlock;
        private int beckoning;
        @SerializedName("friend")
        private boolean isFriend;

        public int getBeckoning() {
            return beckoning;
        }

        /**
         * Unboxes its Integer, so passing null throws NullPointerException.
         */
        public void setBeckoning(Integer beckoning) {
            this.beckoning = beckoning;
        }

        public Double getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(Double intimacy) {
            this.intimacy = intimacy;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public boolean getFriend() {
            return isFriend;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }
    }
}
