/*
 * Binds one label chip in a picker: the name is shown, and the selected state follows the item's
 * isSelect flag. A tap passes the chip and its current layout position to the base holder's item
 * click listener, if one is set.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseRecyclerHolder;

public class LabelChooseHolder extends BaseRecyclerHolder<MyMainEntity.DataBean.LabelDTO> {

    private TextView tvLabel;

    public LabelChooseHolder(View view) {
        super(view);
        tvLabel = view.findViewById(R.id.tvLabel);
    }

    @Override
    public void setView(MyMainEntity.DataBean.LabelDTO labelDTO) {
        tvLabel.setText(labelDTO.getName());
        tvLabel.setSelected(labelDTO.isSelect);
       tvLabel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
//                选择
               if (onItemClickListener != null)
                   onItemClickListener.onClick(v,getLayoutPosition());
           }
       });
    }
}
