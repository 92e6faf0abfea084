/*
 * Holds a list of video entries, one DataBean per video. Each entry has cover and video strings,
 * the poster's avatar, nickname and user id, a distance string, relationship flags, intimacy and a
 * like count. getType returns a TypeToken type for List<DataBean> to match the BaseEntity type
 * argument. Unlike the other user list entities here, this DataBean uses is-prefixed boolean
 * accessors such as isFollow and isBlock.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：滑动视频
 */
public class SlipeVideoEntity extends BaseEntity<List<SlipeVideoEntity.DataBean>> {

    /**
     * The anonymous TypeToken subclass keeps the element type DataBean, which a bare List.class
     * would lose to erasure.
     */
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        private String cover;         //视频封面图
        /**
         * beckoning is an int counter that defaults to 0 when unset.
         */
        private int beckoning; //     招手数量
        private boolean isFollow;// 是否关注对方
        private boolean isRealname;//是否实名认证
        private boolean isFriend;//    是否是好友
        private String video;  //视频连接地址
        private String avatarUrl;//   视频播主的头像
        private String dis;//   距离
        private boolean isBlock; //  是否拉黑
        private long userId;//    用户id
        private String nickname;//    昵称
        /**
         * intimacy is a float, so fractional values such as 3.5 are kept.
         */
        private float intimacy;// 亲密度
        private boolean isLike;//  是否喜欢


        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * likeCount is declared among the accessors rather than with the other fields, but field
         * order has no effect on behaviour. Because it is a long, counts beyond the int range fit.
         */
        private long likeCount;       //点赞数量


        public float getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public long getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(long likeCount) {
            this.likeCount = likeCount;
        }

        public long getUserId() {
            return userId;
        }
        /**
         * Returns userId as a decimal string; for example, 88 gives "88", and an unset id gives
         * "0".
         */
        public String getUserIds() {
            return  String.valueOf(userId);
        }


        public void setUserId(long userId) {
            this.userId = userId;
        }

        public boolean isBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        /**
         * isLike is separate from likeCount, and setting one never changes the other, so toggling
         * the flag here does not adjust the count.
         */
        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public boolean isRealname() {
            return isRealname;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

    }

}
