/*
 * Holds a free-video push as one DataBean. DataBean inherits every field of
 * MnVideoEntity.DataBean, so code that reads those fields works on both. UserInfo is nested in the
 * outer class rather than in DataBean.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：免费视频推送。The same flags as MnVideoEntity, plus the user whose video call is pushed.
 */
public class MnVideo1Entity extends BaseEntity<MnVideo1Entity.DataBean> {
    @Override
    protected Type getType() {
        // The subclass literal covers the inherited fields as well as userInfo.
        return DataBean.class;
    }

    public static class DataBean extends MnVideoEntity.DataBean {
        private UserInfo userInfo;  //推送的用户

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private String videoUrl;    //视频
        private String cover;   //视频封面

        /**
         * Decimal string of the long id, e.g. 5 gives "5".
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

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCover() {
            return cover;
        }
    }
}
