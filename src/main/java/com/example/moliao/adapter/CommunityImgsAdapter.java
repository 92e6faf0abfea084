/*
 * Shows a list of ImagsBean items through CommunityImgsHolder rows; BaseRecyclerAdapter receives
 * context, layout id and data from the constructor, and this class only creates holders.
 */
package com.example.moliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.bean.ImagsBean;
import com.example.moliao.holder.CommunityImgsHolder;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class CommunityImgsAdapter extends BaseRecyclerAdapter<CommunityImgsHolder, ImagsBean> {
    public CommunityImgsAdapter(Context context, int resourceId, List<ImagsBean> datas) {
        super(context, resourceId, datas);
    }

    @Override
    public CommunityImgsHolder onCreateViewHolder(ViewGroup parent, int resourceId) {
        // The holder's view uses the inherited resource field instead of the method's resourceId
        // argument, so passing another id here changes nothing.
        View view= CommunityImgsHolder.getView(parent,resource);
        return new CommunityImgsHolder(view);
    }
}
