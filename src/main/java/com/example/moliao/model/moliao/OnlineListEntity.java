package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：聊天用户的资料和在线状态
 */
public class OnlineListEntity extends BaseEntity<List<OnlineListEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    /**
     * A chat user with the online state, as in the friend list.
     */
    public static class DataBean extends FriendEntity.DataBean {
    }
}
