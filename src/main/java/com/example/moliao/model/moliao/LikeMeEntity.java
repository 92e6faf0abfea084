package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：喜欢我的人
 */
public class LikeMeEntity extends BaseEntity<List<LikeMeEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    /**
     * A user who liked me, with the same fields as a follower.
     */
    public static class DataBean extends FansEntity.DataBean {
    }
}
