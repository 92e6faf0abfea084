/*
 * Binds one heart-type chip: the name is shown, and the chip's selected state follows the item's
 * isSelected flag. Taps are logged and forwarded to the base holder's item click listener with the
 * position read at click time.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.vd.baselibrary.base.BaseRecyclerHolder;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class HeartTypeHolder extends BaseRecyclerHolder<HeartTypeEntity.DataBean> {

    private TextView tvHeartType;

    public HeartTypeHolder(View view) {
        super(view);
        tvHeartType = view.findViewById(R.id.tvHeartType);
    }

    @Override
    public void setView(HeartTypeEntity.DataBean dataBean) {
        tvHeartType.setText(dataBean.getName());
        tvHeartType.setSelected(dataBean.isSelected);
        tvHeartType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logutil.i("onItemClickListener.is" + (onItemClickListener == null));
                // With no listener set, the tap is only logged.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, getLayoutPosition());
                }
            }
        });
    }
}
