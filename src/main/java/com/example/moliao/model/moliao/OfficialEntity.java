package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：官方通知。A system notice that may also link to a web page.
 */
public class OfficialEntity extends BaseEntity<List<OfficialEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean extends SystemEntity.DataBean {
        private String title;   //标题
        private String h5Url;   //详情网页

        public String getTitle() {
            return title;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
