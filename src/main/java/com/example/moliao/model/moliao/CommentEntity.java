/*
 * Models a status's comment list. Unlike the list-shaped entities, the payload is one DataBean
 * object wrapping a list of Dio comments. Each Dio has setters only for its like flag and like
 * count, so those two can change after parsing while the other fields stay read-only.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：动态评论列表
 */
public class CommentEntity extends BaseEntity<CommentEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is an object, so the plain class literal is enough; the list inside it is
        // typed by its field declaration.
        return DataBean.class;
    }

    public static class DataBean {
        private List<Dio> comments;

        public List<Dio> getComments() {
            return comments;
        }

        public static class Dio {
            private long statusCommentId;   //评论id
            private String avatarUrl;
            private String nickname;
            private String content;
            private String commentTime;
            private boolean isLike; //是否点赞
            private int likeNum;

            public long getStatusCommentId() {
                return statusCommentId;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public boolean getLike() {
                return isLike;
            }

            public void setLike(boolean like) {
                isLike = like;
            }

            public int getLikeNum() {
                return likeNum;
            }

            /**
             * Nothing here ties this count to the isLike flag; each setter changes only its own
             * field, so callers update both.
             */
            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }
        }
    }
}
