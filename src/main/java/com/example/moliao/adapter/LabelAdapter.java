/*
 * Binds MyMainEntity label entries to LabelHolder rows; the constructor forwards context, layout
 * id and data to BaseRecyclerAdapter, and only the holder factory is overridden here.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.LabelHolder;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class LabelAdapter extends BaseRecyclerAdapter<LabelHolder, MyMainEntity.DataBean.LabelDTO> {
    public LabelAdapter(Context context, int resourceId, List<MyMainEntity.DataBean.LabelDTO> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The layout is taken from the inherited resource field, not the resourceId argument,
        // which this method never reads.
        View view= LabelHolder.getView(parent,resource);
        return new LabelHolder(view);
    }
}
