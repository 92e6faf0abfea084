/*
 * Holds a list of nearby users, one DataBean per user with profile text, a distance string,
 * relationship flags and counters. getType builds a TypeToken for List<DataBean>, so the Type it
 * returns keeps the element type named by the List type argument of BaseEntity. Several setters
 * take a boxed Integer or Long while the fields are primitives, so each of those setters unboxes
 * its argument.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：附近同城
 */
public class NearbyEntity extends BaseEntity<List<NearbyEntity.DataBean>> {

    /**
     * An anonymous TypeToken subclass is needed because List<DataBean>.class cannot be written;
     * the subclass records the full generic type in its superclass signature.
     */
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        private int age;         //年龄
        private String avatarUrl; //     头像
        private int beckoning; //     招手数量
        private boolean isBlock; //    是否拉黑
        private boolean isFollow;//    是否关注
        private boolean isFriend;//    是否是好友
        private int intimacy;//    亲密度
        private String nickname;//    昵称
        private String signature;//    个性签名
        /**
         * Distance is kept as text exactly as supplied, so units and rounding come from whoever
         * sets it.
         */
        private String dis; //     距离
        private long userId;//    用户id
        private boolean isRealname; //     是否实名认证
        private int gender;//   性别
        /**
         * online and isVip are raw ints with no boolean helper, so callers decide which values
         * mean yes.
         */
        private int online;//  是否在线
        private int isVip;//  是否是会员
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getBeckoning() {
            return beckoning;
        }

        /**
         * Unboxes the Integer into the int field, so passing null throws NullPointerException. The
         * same holds for setIntimacy, setUserId, setAge and setIsVip.
         */
        public void setBeckoning(Integer beckoning) {
            this.beckoning = beckoning;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(Integer intimacy) {
            this.intimacy = intimacy;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public void setBlock(boolean block) {
            isBlock = block;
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

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Returns userId as a decimal string; for example, 42 gives "42", and an unset id gives
         * "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public boolean getRealname() {
            return isRealname;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public int getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }
    }

}
