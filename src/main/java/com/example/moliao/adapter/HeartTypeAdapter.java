/*
 * Binds HeartTypeEntity data items to HeartTypeHolder rows; context, layout id and the data list
 * are passed unchanged to BaseRecyclerAdapter, and this subclass only defines how each holder is
 * created.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.HeartTypeHolder;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class HeartTypeAdapter extends BaseRecyclerAdapter<HeartTypeHolder, HeartTypeEntity.DataBean> {
    public HeartTypeAdapter(Context context, int resourceId, List<HeartTypeEntity.DataBean> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public HeartTypeHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The row view comes from the inherited resource field rather than resourceId, so the
        // argument passed here does not select the layout.
        View view= HeartTypeHolder.getView(parent,resource);
        return new HeartTypeHolder(view);
    }
}
