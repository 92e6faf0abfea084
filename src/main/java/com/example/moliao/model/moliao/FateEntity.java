package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：缘分推荐（一键打招呼）
 */
public class FateEntity extends BaseEntity<List<FateEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long userId;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        /**
         * Not sent by the server. Every user starts checked, so the dialog greets them all
         * unless some are unticked.
         */
        private boolean isSelect = true;

        public String getUserIds() {
            return String.valueOf(userId);
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
