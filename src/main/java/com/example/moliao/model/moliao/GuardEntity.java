/*
 * Binds the response wrapper to a list of DataBean rows, each a user with an intimacy value, a
 * rank index and remaining guard days. getType builds the generic list type with a TypeToken so
 * BaseEntity parses each row into DataBean. getUserIds offers the long id as text.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：守护列表
 */
public class GuardEntity extends BaseEntity<List<GuardEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        /**
         * "userId": long, //用户id
         * "intimacy": float //亲密度
         * "avatarUrl": "string", //头像
         * "nickname": "string", //昵称
         * "index": int, //排名
         * "guardDay": int //剩余守护时长（天）
         */
        private long userId;
        /**
         * A float holds roughly seven significant digits, so large fractional values lose their
         * last digits.
         */
        private float intimacy;
        private String avatarUrl;
        private String nickname;
        /**
         * The rank comes as sent by the server; nothing here re-sorts the list by index, so the
         * list keeps the order in which it was received.
         */
        private int index;
        private int guardDay;

        public long getUserId() {
            return userId;
        }

        /**
         * String.valueOf on the long, so 9876543210 gives "9876543210" with no digit grouping.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getGuardDay() {
            return guardDay;
        }

        public void setGuardDay(int guardDay) {
            this.guardDay = guardDay;
        }
    }
}
