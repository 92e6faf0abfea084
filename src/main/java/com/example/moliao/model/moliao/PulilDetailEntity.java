/*
 * Holds a list of apprentice records. Each DataBean gives the apprentice's user id, avatar,
 * nickname, invitation time and income, plus a tusunCount and a tusuns list. tusuns is typed as
 * List<DataBean>, so the structure is recursive and each nested entry can carry its own tusuns.
 * getType uses a TypeToken for List<DataBean> to match the BaseEntity type argument.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PulilDetailEntity extends BaseEntity<List<PulilDetailEntity.DataBean>> {

    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        private int apprenticeUserId;
        private String avatarUrl;
        /**
         * income is a float, so fractional amounts are binary approximations; for example, 0.1 is
         * stored as the nearest float, not exactly one tenth.
         */
        private float income;
        private String invitationTime;
        private String nickname;

        /**
         * tusunCount is stored separately from tusuns, and nothing keeps the two equal; a count of
         * 3 can sit next to a null or empty list.
         */
        public int getTusunCount() {
            return tusunCount;
        }

        public void setTusunCount(int tusunCount) {
            this.tusunCount = tusunCount;
        }

        /**
         * Returns the stored list reference itself. It is null when never set, so callers must
         * check for null before iterating it.
         */
        public List<DataBean> getTusuns() {
            return tusuns;
        }

        public void setTusuns(List<DataBean> tusuns) {
            this.tusuns = tusuns;
        }

        private int tusunCount;
        private List<DataBean> tusuns;
        public float getIncome() {
            return income;
        }

        public void setIncome(float income) {
            this.income = income;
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

        public String getInvitationTime() {
            return invitationTime;
        }

        public void setInvitationTime(String invitationTime) {
            this.invitationTime = invitationTime;
        }

        /**
         * Converts apprenticeUserId to a decimal string; for example, 1001 gives "1001", and an
         * unset id gives "0".
         */
        public String getApprenticeUserIds() {
            return String.valueOf(apprenticeUserId);
        }

        public int getApprenticeUserId() {
            return apprenticeUserId;
        }

        public void setApprenticeUserId(int apprenticeUserId) {
            this.apprenticeUserId = apprenticeUserId;
        }

        /**
         * Carries the same five values as DataBean but has no tusun fields. Its apprenticeUserId
         * can be read only as a string, through getApprenticeUserIds.
         */
        public static class TusunBean {

            private int apprenticeUserId;
            private String avatarUrl;
            private float income;
            private String invitationTime;
            private String nickname;

            public float getIncome() {
                return income;
            }

            public void setIncome(float income) {
                this.income = income;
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

            public String getInvitationTime() {
                return invitationTime;
            }

            public void setInvitationTime(String invitationTime) {
                this.invitationTime = invitationTime;
            }

            public String getApprenticeUserIds() {
                return String.valueOf(apprenticeUserId);
            }

            public void setApprenticeUserId(int apprenticeUserId) {
                this.apprenticeUserId = apprenticeUserId;
            }
        }
    }

}
