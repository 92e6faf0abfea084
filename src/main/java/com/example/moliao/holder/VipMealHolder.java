/*
 * Binds one VIP plan option: length in months, price with a yuan sign, and the original price
 * struck through. The row's selected state is taken from isSelect. Taps on the row go to the base
 * holder's item click listener with the position read at click time.
 */
package com.example.moliao.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.vd.baselibrary.base.BaseRecyclerHolder;

public class VipMealHolder extends BaseRecyclerHolder<VipMealV2Entity.DataBean.Dio> {

    private TextView tvMonth;
    private TextView tvPrice;
    private TextView tvOriginal;
    private View layoutGroup;

    public VipMealHolder(View itemView) {
        super(itemView);
        tvMonth = itemView.findViewById(R.id.tvMonth);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvOriginal = itemView.findViewById(R.id.tvOriginal);
        layoutGroup = itemView.findViewById(R.id.layoutGroup);
    }

    @Override
    public void setView(VipMealV2Entity.DataBean.Dio dio) {
        layoutGroup.setSelected(dio.isSelect);
        // A plan of 3 months shows "3个月".
        tvMonth.setText(dio.getMonth() + "个月");
        tvPrice.setText("¥" + dio.getPrice());
        tvOriginal.setText("原价" + dio.getOriginalPrice());
//中线
        tvOriginal.getPaint().setFlags(tvOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                套餐选择
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view, getLayoutPosition());
                }
            }
        });
    }
}
