/*
 * Binds GiveGetEntity gift entries to GiftHolder rows; the constructor hands context, layout id
 * and list to BaseRecyclerAdapter, and only holder creation is overridden in this class.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.GiftHolder;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class GiftAdapter extends BaseRecyclerAdapter<GiftHolder, GiveGetEntity.DataBean.GiftsDTO> {
    public GiftAdapter(Context context, int resourceId, List<GiveGetEntity.DataBean.GiftsDTO> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The view is inflated from the inherited resource field, not the resourceId argument,
        // which goes unused in this method.
        View view= GiftHolder.getView(parent,resource);
        return new GiftHolder(view);
    }
}
