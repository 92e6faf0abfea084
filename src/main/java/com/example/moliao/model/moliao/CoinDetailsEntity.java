/*
 * Models a coin-history response as a list of DataBean rows, each holding a time, a description
 * and a signed amount kept as text.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：撩币明细（我的、徒弟的）
 */
public class CoinDetailsEntity extends BaseEntity<List<CoinDetailsEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken preserves the list's element type at runtime.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private String createTime;  //时间
        private String content; //说明
        private String coin;    //撩币数，带符号

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        /**
         * The sign is part of the string itself, e.g. "+10" or "-5", so no separate direction
         * field is needed.
         */
        public String getCoin() {
            return coin;
        }
    }
}
