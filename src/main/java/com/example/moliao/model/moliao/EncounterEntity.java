/*
 * Binds the response wrapper to a list of DataBean entries, each a name paired with an
 * encounterId. getType supplies the generic list type through a TypeToken for BaseEntity's parse.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：邂逅筛选
 */
public class EncounterEntity extends BaseEntity<List<EncounterEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {

        /**
         * "name": "聊聊个人情况",
         * "encounterId": int, //邂逅id
         */
        private String name;
        private int encounterId;
        /**
         * Public flag that starts as false and has no accessor; Gson overwrites it only when the
         * payload carries an isSelect key.
         */
        public boolean isSelect = false;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEncounterId() {
            return encounterId;
        }

        public void setEncounterId(int encounterId) {
            this.encounterId = encounterId;
        }
    }
}
