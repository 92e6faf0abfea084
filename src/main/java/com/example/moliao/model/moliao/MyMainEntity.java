package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：我的主页信息（资料、绑定、认证、标签、心动类型、联系方式）
 */
public class MyMainEntity extends BaseEntity<MyMainEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is one object; its nested lists and beans are typed by their field
        // declarations.
        return DataBean.class;
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int gender; //性别 1男 2女
        private String birth;
        private String signature;
        private String region;
        private String video;   //视频
        private String cover;   //视频封面
        private String voice;   //声音
        private int voiceStatus;    //状态(-2未录音 0审核中 1通过 -1未通过)
        private int second; //时长
        private int isVip;  //是否会员 1是
        private int followCount;
        private int fansCount;
        private int wealthLevel;
        private int charmLevel;
        private boolean realnameAuth;   //是否实名认证
        private String realname;
        private String idNo;
        private boolean isRealPeople;   //是否真人认证
        private int realPeople; //真人认证奖励
        private int realnameDiamonds;   //实名认证奖励
        private String mobile;
        private boolean bindMobile;
        private boolean bindWechat;
        private boolean bindQq;
        private String taskUrl; //任务中心
        private ContactDTO contact;
        private List<LabelDTO> label;   //全部标签
        private List<LabelDTO> userLabels;  //我的标签
        private List<HeartTypeDTO> heartType;   //全部心动类型
        private List<HeartTypeDTO> userHeartType;   //我的心动类型

        /**
         * Raw long id; getUserIds below gives the same value as text, e.g. 9001 and "9001".
         */
        public long getUserId() {
            return userId;
        }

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

        /**
         * Birth is held as the text received; no date parsing happens here.
         */
        public String getBirth() {
            return birth;
        }

        public String getSignature() {
            return signature;
        }

        public String getRegion() {
            return region;
        }

        public String getVideo() {
            return video;
        }

        public String getCover() {
            return cover;
        }

        public String getVoice() {
            return voice;
        }

        /**
         * Together with setVoiceStatus, lets the voice and its review state change on this object
         * without a fresh response. The two setters are not linked, so callers must set both.
         */
        public void setVoice(String voice) {
            this.voice = voice;
        }

        public int getVoiceStatus() {
            return voiceStatus;
        }

        /**
         * Expected values follow the field note (-2, 0, 1 or -1); nothing here checks the range.
         */
        public void setVoiceStatus(int voiceStatus) {
            this.voiceStatus = voiceStatus;
        }

        public int getSecond() {
            return second;
        }

        /**
         * Returns the raw int; compare it with 1 rather than treating it as a boolean.
         */
        public int getIsVip() {
            return isVip;
        }

        /**
         * Counts and levels are plain ints with no setters, so this class never changes them after
         * parsing.
         */
        public int getFollowCount() {
            return followCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        /**
         * Boolean getters here use the get prefix instead of is, e.g. getRealnameAuth for
         * realnameAuth.
         */
        public boolean getRealnameAuth() {
            return realnameAuth;
        }

        /**
         * Returned exactly as sent; no masking is applied here.
         */
        public String getRealname() {
            return realname;
        }

        public String getIdNo() {
            return idNo;
        }

        public boolean getIsRealPeople() {
            return isRealPeople;
        }

        /**
         * Mind the pair: getIsRealPeople is the flag and getRealPeople is the reward amount, and
         * their names differ only by "Is".
         */
        public int getRealPeople() {
            return realPeople;
        }

        public int getRealnameDiamonds() {
            return realnameDiamonds;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Three independent flags, one for each account kind; none depends on another.
         */
        public boolean getBindMobile() {
            return bindMobile;
        }

        public boolean getBindWechat() {
            return bindWechat;
        }

        public boolean getBindQq() {
            return bindQq;
        }

        public String getTaskUrl() {
            return taskUrl;
        }

        public ContactDTO getContact() {
            return contact;
        }

        /**
         * The full label set. My chosen labels come in the separate list from getUserLabels, and
         * matching the two, e.g. by labelId, is left to callers.
         */
        public List<LabelDTO> getLabel() {
            return label;
        }

        public List<LabelDTO> getUserLabels() {
            return userLabels;
        }

        /**
         * All heart types; my choices come from getUserHeartType. HeartTypeDTO has no selection
         * flag, unlike LabelDTO.
         */
        public List<HeartTypeDTO> getHeartType() {
            return heartType;
        }

        public List<HeartTypeDTO> getUserHeartType() {
            return userHeartType;
        }

        /**
         * Groups support contacts, agreement links and the extended UserInfo, which sits here
         * rather than directly on DataBean.
         */
        public static class ContactDTO {
            private String qqGroup;
            private String email;
            private String userAgreement;   //用户协议
            private String privacyAgreement;    //隐私协议
            private UserInfo userInfo;

            public String getQqGroup() {
                return qqGroup;
            }

            public String getEmail() {
                return email;
            }

            public String getUserAgreement() {
                return userAgreement;
            }

            public String getPrivacyAgreement() {
                return privacyAgreement;
            }

            /**
             * Returns the UserInfo object held here, not a copy; callers who want an editable copy
             * call clone on it.
             */
            public UserInfo getUserInfo() {
                return userInfo;
            }
        }

        /**
         * Profile details. The edit screen works on a clone, so its changes stay off the cached
         * copy until saved.
         */
        public static class UserInfo implements Cloneable {
            /**
             * All eleven details are strings, height and weight included, so each holds whatever
             * text the response carries.
             */
            private String height;
            private String weight;
            private String education;
            private String emotion;
            private String yearIncome;
            private String occupation;
            private String school;
            private String hometown;
            private String juzhu;
            private String house;
            private String car;

            /**
             * Object.clone makes a shallow copy. Every field is an immutable String and setters
             * only replace references, so editing the copy leaves the original unchanged.
             */
            @Override
            public Object clone() {
                try {
                    return super.clone();
                } catch (CloneNotSupportedException e) {
                    // Cannot happen because the class implements Cloneable; wrapping the exception
                    // in AssertionError keeps clone free of a checked exception.
                    throw new AssertionError(e);
                }
            }

            public String getHeight() {
                return height;
            }

            /**
             * Every detail has a setter, so an edited clone can be filled in field by field.
             */
            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEmotion() {
                return emotion;
            }

            public void setEmotion(String emotion) {
                this.emotion = emotion;
            }

            public String getYearIncome() {
                return yearIncome;
            }

            public void setYearIncome(String yearIncome) {
                this.yearIncome = yearIncome;
            }

            public String getOccupation() {
                return occupation;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getJuzhu() {
                return juzhu;
            }

            public void setJuzhu(String juzhu) {
                this.juzhu = juzhu;
            }

            public String getHouse() {
                return house;
            }

            public void setHouse(String house) {
                this.house = house;
            }

            public String getCar() {
                return car;
            }

            public void setCar(String car) {
                this.car = car;
            }
        }

        /**
         * A label option. Its isSelect flag is public, starts false and has no setter, so it is
         * changed on the field directly.
         */
        public static class LabelDTO {
            private int labelId;
            private String name;
            public boolean isSelect = false;

            public int getLabelId() {
                return labelId;
            }

            /**
             * Id and name are settable, so a LabelDTO can be built or changed in code and not only
             * parsed.
             */
            public void setLabelId(int labelId) {
                this.labelId = labelId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * A read-only heart type; unlike HeartTypeEntity.DataBean, it has no selection flag and no
         * setters.
         */
        public static class HeartTypeDTO {
            private int typeId;
            private String name;

            public int getTypeId() {
                return typeId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
