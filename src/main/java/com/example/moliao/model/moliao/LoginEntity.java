/*
 * Holds the login result as one DataBean: the session credential, the user id, gender, a chat
 * token and first-login rewards. The rewards are a nested UserProp plus a coin count, and every
 * value is read-only here.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：登录结果
 */
public class LoginEntity extends BaseEntity<LoginEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is an object, so the plain class literal is its type.
        return DataBean.class;
    }

    public static class DataBean {
        private String sessionId;   //登录凭证
        private long userId;    //用户Id
        private int gender; //性别 1男 2女
        private String rongCloudToken;  //聊天token
        private UserProp userProp;  //首次登录赠送的道具
        private int regCoin;    //注册赠送的金币

        public String getSessionId() {
            return sessionId;
        }

        /**
         * Long id as a decimal string, e.g. 100 becomes "100"; no getter exposes the raw long.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public int getGender() {
            return gender;
        }

        public String getRongCloudToken() {
            return rongCloudToken;
        }

        public UserProp getUserProp() {
            return userProp;
        }

        public int getRegCoin() {
            return regCoin;
        }

        public static class UserProp {
            private String name;    //道具名
            private int num;    //数量
            private String detail;  //道具说明

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
