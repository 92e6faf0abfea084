/*
 * Holds a single wallet DataBean, and getType returns DataBean.class to match the BaseEntity type
 * argument. Apart from diamonds, every amount is kept as a String. No arithmetic or rounding
 * happens in this class, so callers must parse the values before comparing or summing them.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class MyWalletEntity extends BaseEntity<MyWalletEntity.DataBean> {

    @Override
    protected Type getType() {
        return DataBean.class;
    }

    /**
     * diamonds
     * coin
     * money
     * extractMony    提现金额
     * masterIncome    总收入
     * masterHotIncome    热门收益
     * masterCoolIncome    冷门收益
     * extractUrl  提现文档Url
     */

    public static class DataBean {
        /**
         * diamonds is the only numeric field, an int that defaults to 0. The other amounts default
         * to null, not "0", when never set.
         */
        private int diamonds;
        private String coin;
        private String money;
        private String extractMony;
        private String masterIncome;
        private String masterHotIncome;
        private String masterCoolIncome;
        private String extractUrl;

        /**
         * Returns the stored URL string unchanged; nothing here checks that it is a well-formed
         * link.
         */
        public String getExtractUrl() {
            return extractUrl;
        }

        public void setExtractUrl(String extractUrl) {
            this.extractUrl = extractUrl;
        }

        public String getMasterIncome() {
            return masterIncome;
        }

        public void setMasterIncome(String masterIncome) {
            this.masterIncome = masterIncome;
        }

        public String getMasterHotIncome() {
            return masterHotIncome;
        }

        public void setMasterHotIncome(String masterHotIncome) {
            this.masterHotIncome = masterHotIncome;
        }

        public String getMasterCoolIncome() {
            return masterCoolIncome;
        }

        public void setMasterCoolIncome(String masterCoolIncome) {
            this.masterCoolIncome = masterCoolIncome;
        }

        public String getExtractMony() {
            return extractMony;
        }

        public void setExtractMony(String extractMony) {
            this.extractMony = extractMony;
        }

        /**
         * Amounts come back as the raw strings stored; for example, "12.50" stays "12.50", so the
         * formatting is whatever the setter received.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }
}
