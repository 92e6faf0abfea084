/*
 * Binds the response wrapper to a single DataBean holding a diamond balance and the list of
 * Recharge options. getType returns the DataBean class directly because the payload is one object,
 * not a generic list. Both nested beans implement Serializable.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：钻石
 */
public class DiamondsEntity extends BaseEntity<DiamondsEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean implements Serializable {
        private int diamondsBalance;
        /**
         * Null when the key is absent; a nested empty array still parses to an empty list, because
         * BaseEntity only skips a top-level "[]" payload.
         */
        private List<Recharge> recharge;

        public int getDiamondsBalance() {
            return diamondsBalance;
        }

        public void setDiamondsBalance(int diamondsBalance) {
            this.diamondsBalance = diamondsBalance;
        }

        public List<Recharge> getRecharge() {
            return recharge;
        }

        public void setRecharge(List<Recharge> recharge) {
            this.recharge = recharge;
        }

        public static class Recharge implements Serializable{
            /**
             * "diamonds": int, //购买所得钻石数
             * "price": float, //价格
             * "rechargeId": int //充值调用id
             */
            private int diamonds;
            private int giveDiamonds;//赠送钻石数
            private int rechargeId;
            /**
             * Stored as float, so decimal prices such as 0.1 are held only approximately.
             */
            private float price;
            /**
             * Public mutable flag with no accessor, false by default; Gson sets it only if the
             * payload has an isSelect key.
             */
            public boolean isSelect;

            public int getGiveDiamonds() {
                return giveDiamonds;
            }

            public void setGiveDiamonds(int giveDiamonds) {
                this.giveDiamonds = giveDiamonds;
            }

            public int getDiamonds() {
                return diamonds;
            }

            public void setDiamonds(int diamonds) {
                this.diamonds = diamonds;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public int getRechargeId() {
                return rechargeId;
            }

            public void setRechargeId(int rechargeId) {
                this.rechargeId = rechargeId;
            }
        }
    }
}
