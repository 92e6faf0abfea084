/*
 * Holds a list payload of users, one DataBean per user with profile text, relationship flags and
 * counters. getType returns a Gson TypeToken type for List<DataBean>, matching the List type
 * argument given to BaseEntity. Several yes/no facts are kept as ints rather than booleans. Only
 * isRealPeople has a boolean view, and it counts 1 as true.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：同城交友
 */
public class MakeFriendEntity extends BaseEntity<List<MakeFriendEntity.DataBean>> {

    /**
     * A class literal cannot carry the element type of a List because of erasure. An anonymous
     * TypeToken subclass captures List<DataBean>, and getType reads it back from the generic
     * superclass.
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
        private long userId;//    用户id
        private boolean isRealname; //     是否实名认证
        private int gender;//   性别
        private String region; //     地区
        /**
         * online and isVip stay raw ints with no boolean helper, so callers decide which values
         * count as yes.
         */
        private int online;//  是否在线
        private int isVip;//  是否是会员
        private int isRealPeople;//  是否真人认证
        /**
         * Returns true only when isRealPeople equals 1. A value of 0, 2 or a negative number gives
         * false, as does the default 0 when the field was never set. setRealPeople takes the raw
         * int.
         */
        public boolean isRealPeople() {
            return isRealPeople == 1;
        }

        public void setRealPeople(int realPeople) {
            isRealPeople = realPeople;
        }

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

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        /**
         * The boolean flags here use get-prefixed accessors (getFollow, getBlock, getFriend,
         * getRealname), while the fields carry an is prefix, so accessor names and field names
         * differ.
         */
        public boolean getFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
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

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Gives userId as a decimal string; for example, 10086 becomes "10086", and an unset id
         * gives "0".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public void setUserId(long userId) {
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

        public void setAge(int age) {
            this.age = age;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

}
