/*
 * Binds BlackHouseEntity data items to BlackHouseHolder rows; the constructor passes context,
 * layout id and list straight to BaseRecyclerAdapter, which handles everything except creating
 * each holder.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.BlackHouseHolder;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class BlackNameAdapter extends BaseRecyclerAdapter<BlackHouseHolder, BlackHouseEntity.DataBean> {
    public BlackNameAdapter(Context context, int resourceId, List<BlackHouseEntity.DataBean> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public BlackHouseHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The row view is built from the inherited resource field, not the resourceId parameter,
        // so the parameter has no effect on which layout is used.
        View view= BlackHouseHolder.getView(parent,resource);
        return new BlackHouseHolder(view);
    }
}
