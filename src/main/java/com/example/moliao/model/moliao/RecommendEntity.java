/*
 * Holds a list of recommended users, one DataBean per user with profile text, a cover image, a
 * distance string, relationship flags, a like flag and counters. getType returns a TypeToken type
 * for List<DataBean> to match the BaseEntity type argument. DataBean implements Serializable, and
 * every field is a primitive or a String, so default Java serialization can write an entry as a
 * whole.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class RecommendEntity extends BaseEntity<List<RecommendEntity.DataBean>> {

    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }


    /**
     * Serialization relies on the class fingerprint the JVM computes. Adding or removing a field
     * changes that fingerprint, and entries serialized before the change will not read back.
     */
    public static class DataBean implements Serializable {

        private String nickname;
        private boolean isBlock;   //     是否拉黑
        private int gender;//  性别
        private boolean isFriend;//    是否是好友
        private String avatarUrl; //     头像
        private String cover; //     封面
        private int beckoning; //     招手数量
        private boolean isFollow;//    是否关注
        private String dis; //     距离
        private boolean isRealname; //     是否实名认证
        private long userId;//    用户Id
        /**
         * intimacy is a float here, so fractional values such as 2.5 are kept.
         */
        private float intimacy;// 亲密度
        private boolean isLike;//  是否喜欢
        private int isVip;//  是否是会员
        /**
         * online and isVip stay raw ints with no boolean helper.
         */
        private int online;//  是否在线
        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * There are two setBeckoning overloads: an int argument picks this one and an Integer
         * picks the next. The boxed overload throws NullPointerException on null during unboxing.
         */
        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public void setBeckoning(Integer beckoning) {
            this.beckoning = beckoning;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public boolean getLike() {
            return isLike;
        }

        public void setLike(boolean isLike) {
            this.isLike = isLike;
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

        public boolean getFriend() {
            return isFriend;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Returns userId as a decimal string; for example, 7 gives "7", and an unset id gives "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        /**
         * setUserId, setIsVip and the boxed setBeckoning unbox their arguments, so passing null
         * throws NullPointerException.
         */
        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public boolean getRealname() {
            return isRealname;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }
    }
}
