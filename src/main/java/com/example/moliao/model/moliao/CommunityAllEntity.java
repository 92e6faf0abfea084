/*
 * Binds the response wrapper to a list of DataBean posts, each pairing the poster's profile fields
 * with the post's content, counters and media. getType builds the generic List type with a
 * TypeToken so BaseEntity parses each element into DataBean. The bean adds string views of its two
 * long ids for callers that need text.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommunityAllEntity extends BaseEntity<List<CommunityAllEntity.DataBean>> {
    @Override
    protected Type getType() {
        // An anonymous TypeToken subclass keeps the element type that a plain class literal would
        // lose to erasure.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        private String avatarUrl;
        /**
         * Kept as long; getUserStatusIds gives its decimal text, so 1024 becomes "1024".
         */
        private long userStatusId;
        private String chatroomId;
        private long userId;
        private String content;
        private int likeNum;
        private int commentNum;
        private String cover;
        /**
         * Parsed with Gson's defaults through BaseEntity, so the JSON key must be the field name
         * isFollow itself; the same holds for isLike.
         */
        private boolean isFollow;
        private int readNum;
        private String nickname;
        private int gender;
        private int age;
        private String dis; //距离
        private int online;
        /**
         * Kept as the server-supplied text; nothing here parses it as a time.
         */
        private String releaseTime;
        private boolean isLike; //动态喜欢

        /**
         * voice and video each hold a single string while imgs holds a list, so in this model a
         * post can carry several images but at most one voice clip and one video.
         */
        private String voice;
        /**
         * Stays null, not empty, when the key is missing, so callers must null-check before
         * iterating.
         */
        private List<String> imgs;
        private String video;

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Takes a boxed Integer and unboxes it into the int field, so passing null throws
         * NullPointerException; setLikeNum, setCommentNum, setReadNum and setAge behave the same
         * way.
         */
        public void setGender(Integer gender) {
            this.gender = gender;
        }

        /**
         * Returns the isLike field; the getter drops the "is" prefix, matching setLike.
         */
        public boolean getLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public long getUserStatusId() {
            return userStatusId;
        }

        /**
         * Builds the text by string concatenation, which gives the same digits as the
         * String.valueOf call in getUserIds.
         */
        public String getUserStatusIds() {
            return userStatusId + "";
        }

        public void setUserStatusId(long userStatusId) {
            this.userStatusId = userStatusId;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserIds() {
            return String.valueOf(userId);
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(Integer commentNum) {
            this.commentNum = commentNum;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(Integer readNum) {
            this.readNum = readNum;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public String getChatroomId() {
            return chatroomId;
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }
    }
}
