/*
 * Binds one recharge option row: diamond count, price with a yuan sign, and a bonus line shown
 * only when the bonus is non-zero. The row's selected state comes from the item's isSelect flag.
 * Taps on the row container go to the base holder's item click listener with the row's layout
 * position.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.vd.baselibrary.base.BaseRecyclerHolder;

public class DiamondsHolder extends BaseRecyclerHolder<DiamondsEntity.DataBean.Recharge> {

    private TextView tvDiamond;
    private TextView tvPrice;
    private  View layoutGroup;
    private TextView tvDesc;

    public DiamondsHolder(View itemView) {
        super(itemView);
        tvDiamond = itemView.findViewById(R.id.tvDiamond);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        layoutGroup = itemView.findViewById(R.id.layoutGroup);
        tvDesc = itemView.findViewById(R.id.tvDesc);

    }

    @Override
    public void setView(DiamondsEntity.DataBean.Recharge recharge) {
        tvDiamond.setText("" + recharge.getDiamonds());
        tvPrice.setText("¥ " + recharge.getPrice());
//        0的时候隐藏
        if (recharge.getGiveDiamonds() != 0){
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText("多送" + recharge.getGiveDiamonds() + "钻石");
        }else {
            tvDesc.setVisibility(View.GONE);
        }
        layoutGroup.setSelected(recharge.isSelect);
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct if rows move after binding.
                    onItemClickListener.onClick(view, getLayoutPosition());
                }
            }
        });

    }
}
