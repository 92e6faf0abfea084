/*
 * Binds DiamondsEntity recharge entries to DiamondsHolder rows; context, layout id and data go
 * straight to BaseRecyclerAdapter, and this subclass only supplies the holder for each created
 * row.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.DiamondsHolder;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class DiamondsAdapter extends BaseRecyclerAdapter<DiamondsHolder, DiamondsEntity.DataBean.Recharge> {
    public DiamondsAdapter(Context context, int resourceId, List<DiamondsEntity.DataBean.Recharge> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public DiamondsHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The layout comes from the inherited resource field rather than the second argument, so
        // every holder built here gets that same layout.
        View view= DiamondsHolder.getView(parent,resource);
        return new DiamondsHolder(view);
    }
}
