/*
 * Binds the response wrapper to one DataBean summarising invitation results: counts of apprentices
 * and grandsons, income and commission figures, an invitation URL, a content string and a list of
 * Extract records. getType returns DataBean.class because the payload is one object. Each Extract
 * pairs a float money amount with a nickname.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class InvitationEntity extends BaseEntity<InvitationEntity.DataBean> {
    @Override
    protected Type getType() {
        return InvitationEntity.DataBean.class;
    }

    public static class DataBean {

        private int apprenticeNum;
        private int grandsonNum;
        /**
         * A float, unlike the int commission fields, so fractional amounts survive; an absent key
         * reads as 0.0.
         */
        private float masterIncome;
        private String invitationUrl;
        /**
         * shizuCommission and masterCommission are ints, so Gson would reject a value such as 1.5;
         * BaseEntity would then log the error and getData would return null.
         */
        private int shizuCommission;
        private int newUser;
        private int masterCommission;
        private String content;
        /**
         * Null when the key is missing; each element of the array becomes an Extract.
         */
        private List<Extract> extract;

        public int getApprenticeNum() {
            return apprenticeNum;
        }

        public void setApprenticeNum(int apprenticeNum) {
            this.apprenticeNum = apprenticeNum;
        }

        public int getGrandsonNum() {
            return grandsonNum;
        }

        public void setGrandsonNum(int grandsonNum) {
            this.grandsonNum = grandsonNum;
        }

        public float getMasterIncome() {
            return masterIncome;
        }

        public void setMasterIncome(float masterIncome) {
            this.masterIncome = masterIncome;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public void setInvitationUrl(String invitationUrl) {
            this.invitationUrl = invitationUrl;
        }

        public int getShizuCommission() {
            return shizuCommission;
        }

        public void setShizuCommission(int shizuCommission) {
            this.shizuCommission = shizuCommission;
        }

        public int getNewUser() {
            return newUser;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public int getMasterCommission() {
            return masterCommission;
        }

        public void setMasterCommission(int masterCommission) {
            this.masterCommission = masterCommission;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Extract> getExtract() {
            return extract;
        }

        public void setExtract(List<Extract> extract) {
            this.extract = extract;
        }

        /**
         * Both fields take their values from the same-named JSON keys; money defaults to 0.0 and
         * nickname to null when absent.
         */
        public static class Extract {
            // "money": float, //提现的钱款
            // "nickname": "string"//提现的昵称
            private float money;
            private String nickname;

            public float getMoney() {
                return money;
            }

            public void setMoney(float money) {
                this.money = money;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
