/*
 * Holds the payload of a level response: one DataBean with wealth and charm progress, the user's
 * avatar and nickname, and medal data. LevelEntity binds BaseEntity to DataBean, and getType
 * returns DataBean.class so the declared type argument and the reported runtime Type agree.
 * DataBean nests Achievement, which splits Dio medal records into a wealth list and a charm list.
 * The honor field reuses the same Dio type, so one medal shape serves both places. All classes are
 * plain mutable holders with no validation: unset numbers stay 0 and unset objects stay null.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：等级
 */
public class LevelEntity extends BaseEntity<LevelEntity.DataBean> {

    /**
     * Returns a plain class literal because the payload is a single object with no generic
     * parameters. If the type argument given to BaseEntity changes, this must change with it or
     * the two will disagree.
     */
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    /**
     * Mutable holder with no constructor logic; every field starts at its Java default (0 or null)
     * until a setter or a reflective reader fills it.
     */
    public static class DataBean {

        /**
         * Wealth and charm are tracked by two parallel sets of fields: current level, current
         * experience, next level, the NextLevelEx value and a text explanation. Nothing here ties
         * them together, so a pair such as wealthLevel 3 with wealthNextLevel 4 is only as
         * consistent as whatever fills them.
         */
        private int wealthNextLevelEx;
        private int wealthExperience;
        private int wealthLevel;
        private String wealthExplain;
        private String charmExplain;
        private int charmNextLevelEx;
        private int charmExperience;
        private int charmLevel;
        private String avatarUrl;
        private String nickname;
        private int charmNextLevel;
        private int wealthNextLevel;
        private Achievement achievement;
        /**
         * These three are untyped: the list elements and medalShow hold whatever objects the
         * filler supplies, so callers must check with instanceof before casting. Because this
         * field is named getMedal, its accessors come out as getGetMedal and setGetMedal.
         */
        private List<?> getMedal;
        private Object medalShow;
        private List<?> getMedalCount;
        /**
         * Reuses the Dio medal record from Achievement, so code that renders achievement medals
         * can render honor entries the same way.
         */
        private List<Achievement.Dio> honor;
        public int getCharmNextLevel() {
            return charmNextLevel;
        }

        public void setCharmNextLevel(int chamrNextLevel) {
            this.charmNextLevel = chamrNextLevel;
        }

        public String getWealthExplain() {
            return wealthExplain;
        }

        public void setWealthExplain(String wealthExplain) {
            this.wealthExplain = wealthExplain;
        }

        public Achievement getAchievement() {
            return achievement;
        }

        public void setAchievement(Achievement achievement) {
            this.achievement = achievement;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public int getCharmExperience() {
            return charmExperience;
        }

        public void setCharmExperience(int charmExperience) {
            this.charmExperience = charmExperience;
        }

        public int getWealthNextLevelEx() {
            return wealthNextLevelEx;
        }

        public void setWealthNextLevelEx(int wealthNextLevelEx) {
            this.wealthNextLevelEx = wealthNextLevelEx;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getWealthExperience() {
            return wealthExperience;
        }

        public void setWealthExperience(int wealthExperience) {
            this.wealthExperience = wealthExperience;
        }

        public String getCharmExplain() {
            return charmExplain;
        }

        public void setCharmExplain(String charmExplain) {
            this.charmExplain = charmExplain;
        }

        public int getCharmNextLevelEx() {
            return charmNextLevelEx;
        }

        public void setCharmNextLevelEx(int charmNextLevelEx) {
            this.charmNextLevelEx = charmNextLevelEx;
        }

        public Object getMedalShow() {
            return medalShow;
        }

        public void setMedalShow(Object medalShow) {
            this.medalShow = medalShow;
        }

        public int getWealthNextLevel() {
            return wealthNextLevel;
        }

        public void setWealthNextLevel(int wealthNextLevel) {
            this.wealthNextLevel = wealthNextLevel;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it are visible to
         * every holder of this DataBean.
         */
        public List<Achievement.Dio> getHonor() {
            return honor;
        }

        public void setHonor(List<Achievement.Dio> honor) {
            this.honor = honor;
        }

        public List<?> getGetMedalCount() {
            return getMedalCount;
        }

        public void setGetMedalCount(List<?> getMedalCount) {
            this.getMedalCount = getMedalCount;
        }

        public List<?> getGetMedal() {
            return getMedal;
        }

        public void setGetMedal(List<?> getMedal) {
            this.getMedal = getMedal;
        }

        /**
         * Groups medal records by category, with wealth medals in one list and charm medals in the
         * other; either list is null until it is set.
         */
        public static class Achievement {
            private List<Dio> wealth;
            private List<Dio> charm;

            public List<Dio> getWealth() {
                return wealth;
            }

            public void setWealth(List<Dio> wealth) {
                this.wealth = wealth;
            }

            public List<Dio> getCharm() {
                return charm;
            }

            public void setCharm(List<Dio> charm) {
                this.charm = charm;
            }

            /**
             * One medal record: ids for the medal and its class, a sort number, name and
             * description text, three image strings and the isGet flag.
             */
            public static class Dio {

                private String bigGrayImg;
                /**
                 * Because the boolean field is named isGet, its accessors come out as isIsGet and
                 * setIsGet.
                 */
                private boolean isGet;
                /**
                 * sortNum is stored exactly as given; nothing in this file sorts by it, so any
                 * ordering is up to the caller.
                 */
                private int sortNum;
                private int medalId;
                private String middleImg;
                private int classId;
                private String medalDesc;
                private String medalName;
                private String bigImg;

                public String getBigImg() {
                    return bigImg;
                }

                public void setBigImg(String bigImg) {
                    this.bigImg = bigImg;
                }

                public boolean isIsGet() {
                    return isGet;
                }

                public void setIsGet(boolean isGet) {
                    this.isGet = isGet;
                }

                public int getClassId() {
                    return classId;
                }

                public void setClassId(int classId) {
                    this.classId = classId;
                }

                public String getMedalName() {
                    return medalName;
                }

                public void setMedalName(String medalName) {
                    this.medalName = medalName;
                }

                public String getBigGrayImg() {
                    return bigGrayImg;
                }

                public void setBigGrayImg(String bigGrayImg) {
                    this.bigGrayImg = bigGrayImg;
                }

                public String getMedalDesc() {
                    return medalDesc;
                }

                public void setMedalDesc(String medalDesc) {
                    this.medalDesc = medalDesc;
                }

                public int getSortNum() {
                    return sortNum;
                }

                public void setSortNum(int sortNum) {
                    this.sortNum = sortNum;
                }

                public int getMedalId() {
                    return medalId;
                }

                public void setMedalId(int medalId) {
                    this.medalId = medalId;
                }

                public String getMiddleImg() {
                    return middleImg;
                }

                public void setMiddleImg(String middleImg) {
                    this.middleImg = middleImg;
                }
            }
        }
    }
}
