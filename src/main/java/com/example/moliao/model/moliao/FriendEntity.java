/*
 * Models friend and recommendation lists as DataBean rows holding id, nickname, avatar and online
 * state. Nickname and avatar have setters, so a row's display text and picture can be replaced
 * after parsing, while the id and online state stay as parsed.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：好友列表、猜你喜欢
 */
public class FriendEntity extends BaseEntity<List<FriendEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int online; //0离线 1在线 2忙碌

        /**
         * Decimal string of the long id, e.g. 7 gives "7".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getOnline() {
            return online;
        }
    }
}
