/*
 * Binds the response wrapper to a list of DataBean records, each carrying a user id, nickname,
 * reason text and kill time. getType returns a TypeToken-built List type so BaseEntity's Gson
 * parse yields DataBean elements rather than raw maps.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：小黑屋 列表
 */
public class BlackHouseEntity extends BaseEntity<List<BlackHouseEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    /**
     * Gson fills the fields from keys that match their names; killTime stays a string and is not
     * parsed here, and userId defaults to 0 when its key is absent.
     */
    public static class DataBean {

        private String reason;
        private String nickname;
        private String killTime;
        private int userId;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getKillTime() {
            return killTime;
        }

        public void setKillTime(String killTime) {
            this.killTime = killTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
