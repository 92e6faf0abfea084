/*
 * Binds VipMealV2Entity plan entries of type Dio to VipMealHolder rows; BaseRecyclerAdapter
 * receives context, layout id and list, and this subclass only supplies holder creation.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.VipMealHolder;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class VipMealAdapter extends BaseRecyclerAdapter<VipMealHolder, VipMealV2Entity.DataBean.Dio> {
    public VipMealAdapter(Context context, int resourceId, List<VipMealV2Entity.DataBean.Dio> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public VipMealHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The view is built from the inherited resource field rather than resourceId, so the
        // parameter does not change which layout is used.
        View view= VipMealHolder.getView(parent,resource);
        return new VipMealHolder(view);
    }
}
