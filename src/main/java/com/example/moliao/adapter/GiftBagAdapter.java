/*
 * Binds the same GiveGetEntity bag entries used elsewhere to GiftBagHolder rows instead;
 * BaseRecyclerAdapter gets context, layout id and data, and this class only creates holders.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.GiftBagHolder;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class GiftBagAdapter extends BaseRecyclerAdapter<GiftBagHolder, GiveGetEntity.DataBean.BagsDTO>{
    public GiftBagAdapter(Context context, int resourceId, List<GiveGetEntity.DataBean.BagsDTO> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public GiftBagHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // Uses the inherited resource field for the layout instead of the second argument, so that
        // argument does not affect the view built.
        View view=GiftBagHolder.getView(parent,resource);
        return new GiftBagHolder(view);
    }
}
