/*
 * Holds a single DataBean with one int push flag, and isOpenPush reports true only when isPush is
 * exactly 1.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class QiubiteEntity extends BaseEntity<QiubiteEntity.DataBean> {

    @Override
    protected Type getType() {
        return DataBean.class;
    }


    public static class DataBean {

        private int isPush;

        public int getIsPush() {
            return isPush;
        }

        /**
         * Any other value gives false, including the default 0 when the field was never set.
         */
        public boolean isOpenPush(){

            return isPush==1;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }
    }
}
