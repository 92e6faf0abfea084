/*
 * Models the likers of one status as a list of DataBean rows holding avatar, nickname and
 * signature; no user id is carried.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：动态的点赞列表
 */
public class CommentPraiseEntity extends BaseEntity<List<CommentPraiseEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken keeps List<DataBean> at runtime, which erasure would otherwise lose.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private String avatarUrl;
        private String nickname;
        private String signature;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }
    }
}
