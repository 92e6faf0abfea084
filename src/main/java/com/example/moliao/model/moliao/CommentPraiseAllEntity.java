/*
 * Models the list of likes on my statuses: each DataBean names who liked, when they liked, and
 * which status, by id and cover image.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：赞过我的动态的人
 */
public class CommentPraiseAllEntity extends BaseEntity<List<CommentPraiseAllEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken keeps List<DataBean> intact at runtime.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long userStatusId;  //动态id
        private String avatarUrl;
        private String nickname;
        private String cover;   //动态封面
        private String likeTime;

        /**
         * Returned as the raw long, unlike the user-id getters elsewhere that return strings.
         */
        public long getUserStatusId() {
            return userStatusId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCover() {
            return cover;
        }

        public String getLikeTime() {
            return likeTime;
        }
    }
}
