/*
 * Models the interaction-message list. Each DataBean is one event in which another user acted
 * toward me, with a numeric type telling which kind of event it was. The id, cover and video
 * fields refer to the related status, and all fields are read-only after parsing.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：互动消息
 */
public class InteractMsgEntity extends BaseEntity<List<InteractMsgEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken keeps List<DataBean> at runtime despite erasure.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long id;    //关联的动态id
        private long interactionUserId; //互动的用户Id
        /**
         * 1关注 2点赞视频 3点赞动态 4点赞评论 5评论 6回复评论 7赠送礼物 8有人喜欢你 9来看你
         */
        private int type;
        private String nickname;
        private String avatarUrl;   //头像
        private String content;
        private String cover;   //动态封面
        private String video;   //动态视频
        private String interactionTime; //互动时间

        /**
         * Returns the related status id, not an id for the message itself.
         */
        public long getId() {
            return id;
        }

        public long getInteractionUserId() {
            return interactionUserId;
        }

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo() {
            return video;
        }

        public String getInteractionTime() {
            return interactionTime;
        }
    }
}
