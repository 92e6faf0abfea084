/*
 * Holds a user's profile page as one DataBean object, which getType supplies as DataBean.class.
 * The bean nests its own types for medals, profile details, posts, encounter ratings, heart types,
 * labels, guards and gifts. Most of these extend beans from other entities, so the page reuses
 * shapes those lists already have. Only three parts have setters: follow state, the guard list and
 * the gift list. These are the only parts a caller can change after loading.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：用户主页
 */
public class UserDetailEntity extends BaseEntity<UserDetailEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int gender; //性别 1男 2女
        private int age;
        private String signature;   //签名
        private String constellation;   //星座
        private String region;  //地区
        /**
         * dis is a ready-made string as sent, so no distance unit or formatting is applied here.
         */
        private String dis; //距离
        private int online; //0离线 1在线 2忙碌
        /**
         * online, isVip and isRealPeople are int codes, while isAuth, isFollow and isGuard are
         * booleans; compare the ints against their values (e.g. isVip == 1) rather than treating
         * them as flags.
         */
        private int isVip;  //是否会员 1是
        private boolean isAuth; //是否实名
        private int isRealPeople;   //是否真人认证 1是
        private boolean isFollow;   //是否关注
        private boolean isGuard;    //我是否已守护TA
        private int price;  //成为守护需要的钻石
        private int topPrice;   //取代守护需要的钻石
        private String video;   //视频
        private String videoCover;  //视频封面
        private String voice;   //声音
        private int second; //声音时长
        private Medal medal;    //财富、魅力勋章
        private GuardUser topGuard; //守护天使
        private UserInfo userInfo;  //更多资料
        private List<StatusUser> statusUser;    //动态
        private List<Encounter> encounter;  //邂逅评价
        private List<HeartType> heartType;  //心动类型
        private List<Label> label;  //标签
        private List<GuardUser> guardUsers; //守护者
        private List<Gifts> gifts;  //礼物墙

        public long getUserId() {
            return userId;
        }

        /**
         * Gives userId as text, e.g. 123456 becomes "123456", while getUserId keeps the long.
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

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getSignature() {
            return signature;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getRegion() {
            return region;
        }

        public String getDis() {
            return dis;
        }

        public int getOnline() {
            return online;
        }

        public int getIsVip() {
            return isVip;
        }

        public boolean isAuth() {
            return isAuth;
        }

        public int getIsRealPeople() {
            return isRealPeople;
        }

        public boolean isFollow() {
            return isFollow;
        }

        /**
         * Changes only this object; nothing is sent from here.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public boolean isGuard() {
            return isGuard;
        }

        public int getPrice() {
            return price;
        }

        public int getTopPrice() {
            return topPrice;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVoice() {
            return voice;
        }

        public int getSecond() {
            return second;
        }

        public Medal getMedal() {
            return medal;
        }

        public GuardUser getTopGuard() {
            return topGuard;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<StatusUser> getStatusUser() {
            return statusUser;
        }

        public List<Encounter> getEncounter() {
            return encounter;
        }

        public List<HeartType> getHeartType() {
            return heartType;
        }

        public List<Label> getLabel() {
            return label;
        }

        public List<GuardUser> getGuardUsers() {
            return guardUsers;
        }

        /**
         * Stores the given list itself rather than a copy, so later changes to that list show here
         * too.
         */
        public void setGuardUsers(List<GuardUser> guardUsers) {
            this.guardUsers = guardUsers;
        }

        public List<Gifts> getGifts() {
            return gifts;
        }

        /**
         * As with setGuardUsers, the list reference is kept as given.
         */
        public void setGifts(List<Gifts> gifts) {
            this.gifts = gifts;
        }

        /**
         * Carries text and image addresses for the wealth and charm medals; only their
         * explanations and images are kept here, not level numbers.
         */
        public static class Medal {
            private String wealthExplain;   //财富等级说明
            private String charmExplain;    //魅力等级说明
            private String wealthMedalImg;
            private String charmMedalImg;

            public String getWealthExplain() {
                return wealthExplain;
            }

            public String getCharmExplain() {
                return charmExplain;
            }

            public String getWealthMedalImg() {
                return wealthMedalImg;
            }

            public String getCharmMedalImg() {
                return charmMedalImg;
            }
        }

        /**
         * The same details as on my own page.
         */
        public static class UserInfo extends MyMainEntity.DataBean.UserInfo {
        }

        /**
         * A post on the page, shown by its cover; type 2 marks a video post, and no other values
         * are named here.
         */
        public static class StatusUser {
            private String cover;   //动态封面
            private int type;   //2视频

            public String getCover() {
                return cover;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * An encounter topic, with how many people rated the user on it.
         */
        public static class Encounter extends EncounterEntity.DataBean {
            /**
             * comment adds a rater count on top of the topic fields inherited from
             * EncounterEntity.DataBean.
             */
            private int comment;    //评价人数

            public int getComment() {
                return comment;
            }
        }

        /**
         * Same shape as the heart types on my own page; no fields are added.
         */
        public static class HeartType extends MyMainEntity.DataBean.HeartTypeDTO {
        }

        /**
         * Same shape as the labels on my own page; no fields are added.
         */
        public static class Label extends MyMainEntity.DataBean.LabelDTO {
        }

        /**
         * A guard of the user, as in the guard list. position is the slot (0 to 2) the page
         * shows it in.
         */
        public static class GuardUser extends GuardEntity.DataBean {
            /**
             * position has a setter, so a caller can assign the slot after parsing; a response
             * that omits it leaves 0.
             */
            private int position;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }

        /**
         * A gift on the user's gift wall, as in the full wall.
         */
        public static class Gifts extends GiveGetEntity.DataBean.BagsDTO {
        }
    }
}
