/*
 * Models following and follower lists as DataBean rows. The isFollow flag has a setter, so a row's
 * follow state can change after parsing. LikeMeEntity reuses this bean unchanged.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：我的关注、我的粉丝
 */
public class FansEntity extends BaseEntity<List<FansEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int gender; //性别 1男 2女
        private boolean isFollow;   //是否关注

        /**
         * Gives the long id as a decimal string, e.g. 42 becomes "42".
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

        public int getGender() {
            return gender;
        }

        /**
         * This is the bean's only mutable field; setFollow below changes it in place.
         */
        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }
    }
}
