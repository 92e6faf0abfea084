/*
 * Models the list of heart types; each DataBean is an id and a name with a public isSelected flag
 * that starts false.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：心动类型列表
 */
public class HeartTypeEntity extends BaseEntity<List<HeartTypeEntity.DataBean>> {
    @Override
    protected Type getType() {
        // TypeToken keeps the List<DataBean> element type at runtime.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private int typeId;
        private String name;
        /**
         * No setter touches it, so selection is toggled directly on the field.
         */
        public boolean isSelected = false;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
