/*
 * Binds the same MyMainEntity label entries as LabelAdapter, but to LabelChooseHolder rows;
 * context, layout id and data are passed to BaseRecyclerAdapter, and this class only creates the
 * holders.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.holder.LabelChooseHolder;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class LabelChooseAdapter extends BaseRecyclerAdapter<LabelChooseHolder, MyMainEntity.DataBean.LabelDTO> {
    public LabelChooseAdapter(Context context, int resourceId, List<MyMainEntity.DataBean.LabelDTO> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public LabelChooseHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // Builds the row from the inherited resource field instead of the second argument, so that
        // argument has no effect on the layout chosen.
        View view= LabelChooseHolder.getView(parent,resource);
        return new LabelChooseHolder(view);
    }
}
