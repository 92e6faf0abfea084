/*
 * Binds one row showing a user id, nickname and a time string, with no click handling.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.vd.baselibrary.base.BaseRecyclerHolder;

public class BlackHouseHolder extends BaseRecyclerHolder<BlackHouseEntity.DataBean> {

    private View layoutGroup;
    private TextView tvID;
    private TextView tvName;
    private TextView tvTime;

    public BlackHouseHolder(View view) {
        super(view);
        tvID = (TextView) view.findViewById(R.id.tvID);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        layoutGroup = (View) view.findViewById(R.id.layoutGroup);
    }

    @Override
    public void setView(BlackHouseEntity.DataBean itemData) {
        // Appending an empty string hands setText text; a bare int passed to setText would be read
        // as a string resource id.
        tvID.setText(itemData.getUserId() + "");
        tvName.setText(itemData.getNickname());
        tvTime.setText(itemData.getKillTime());
    }
}
