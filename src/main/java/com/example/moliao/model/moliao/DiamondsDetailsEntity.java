/*
 * Models a diamond-history response as a list of DataBean rows with time, description, a direction
 * type and the amount as text.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：钻石明细
 */
public class DiamondsDetailsEntity extends BaseEntity<List<DiamondsDetailsEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken preserves the list's element type.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private String createTime;  //时间
        private String content; //说明
        private int type;   //2支出，其他收入
        private String diamonds;    //钻石数

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        /**
         * Held as text; the direction comes from the separate type field, not from this value.
         */
        public String getDiamonds() {
            return diamonds;
        }
    }
}
