/*
 * Holds the membership offer as one DataBean: a description text and the plan list in dio, each
 * plan with its id, month count and prices.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：会员套餐
 */
public class VipMealV2Entity extends BaseEntity<VipMealV2Entity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String msg; //会员说明
        private List<Dio> dio;  //套餐列表

        public String getMsg() {
            return msg;
        }

        public List<Dio> getDio() {
            return dio;
        }

        public static class Dio {
            private int mealId;
            private int month;  //月数
            /**
             * Prices stay strings, so any arithmetic on them needs parsing first.
             */
            private String price;   //现价
            private String originalPrice;   //原价
            /**
             * isSelect is screen state, not response data; it starts false for every plan and is
             * public and writable, so a caller can mark the chosen plan.
             */
            public boolean isSelect = false;

            public int getMealId() {
                return mealId;
            }

            public int getMonth() {
                return month;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }
        }
    }
}
