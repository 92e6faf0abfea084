/*
 * Holds one DataBean that decides whether the guide-to-messages popup appears and which image it
 * shows.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：引导去消息页的弹窗
 */
public class GuideMsgEntity extends BaseEntity<GuideMsgEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private boolean isShow; //是否弹窗
        private String isGuideMsg;  //弹窗图片

        public boolean isShow() {
            return isShow;
        }

        /**
         * Returns the popup image string; whether to show the popup comes from isShow.
         */
        public String getIsGuideMsg() {
            return isGuideMsg;
        }
    }
}
