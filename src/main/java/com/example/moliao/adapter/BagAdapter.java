/*
 * Binds a list of GiveGetEntity bag entries to BagHolder rows; the constructor passes context,
 * layout id and data to BaseRecyclerAdapter, and only holder creation is defined here.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.BagHolder;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class BagAdapter extends BaseRecyclerAdapter<BagHolder, GiveGetEntity.DataBean.BagsDTO> {
    public BagAdapter(Context context, int resourceId, List<GiveGetEntity.DataBean.BagsDTO> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public BagHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The view comes from the inherited resource field rather than the second argument, so
        // that argument does not change the layout built.
        View view= BagHolder.getView(parent,resource);
        return new BagHolder(view);
    }
}
