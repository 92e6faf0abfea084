/*
 * Binds FriendEntity data items to YouLikeHolder rows; the constructor forwards context, layout id
 * and data to BaseRecyclerAdapter, and only holder creation is defined in this class.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.YouLikeHolder;
import com.example.moliao.model.moliao.FriendEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class YouLikeAdapter extends BaseRecyclerAdapter<YouLikeHolder, FriendEntity.DataBean> {
    public YouLikeAdapter(Context context, int resourceId, List<FriendEntity.DataBean> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public YouLikeHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // Uses the inherited resource field for the layout, not the resourceId argument, so every
        // holder made here gets the same layout.
        View view= YouLikeHolder.getView(parent,resource);
        return new YouLikeHolder(view);
    }
}
