/*
 * Holds a single DataBean with a push flag, a countdown length and a recharge flag. getType
 * returns DataBean.class to match the BaseEntity type argument.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class MnVideoEntity extends BaseEntity<MnVideoEntity.DataBean> {

    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private boolean isPush;   //     是否打开免费视频
        /**
         * pushTime is a bare int with no unit recorded here, and it holds 0 when never set.
         */
        private int pushTime; //     倒计时时长
        private boolean isRecharge;


        public boolean isPush() {
            return isPush;
        }

        public void setPush(boolean push) {
            isPush = push;
        }

        public int getPushTime() {
            return pushTime;
        }

        public void setPushTime(int pushTime) {
            this.pushTime = pushTime;
        }

        public boolean isRecharge() {
            return isRecharge;
        }

        public void setRecharge(boolean recharge) {
            isRecharge = recharge;
        }
    }
}
