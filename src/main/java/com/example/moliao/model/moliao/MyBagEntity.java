/*
 * Holds my props bag as one DataBean wrapping a list of Prop entries, each carrying only a name.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：我的背包（道具）
 */
public class MyBagEntity extends BaseEntity<MyBagEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is an object; the list inside is typed by its field declaration.
        return DataBean.class;
    }

    public static class DataBean {
        private List<Prop> prop;    //道具列表

        public List<Prop> getProp() {
            return prop;
        }

        public static class Prop {
            private String name;    //道具名

            public String getName() {
                return name;
            }
        }
    }
}
