/*
 * Binds a row of an editable label list, where isSelect marks the add entry rather than a
 * selection. When it is true, the row shows only the add icon. When it is false, it shows the
 * label name with a delete icon. Both icons send their click to the same item click listener with
 * the clicked view and the current position. The listener therefore needs the view to tell add
 * from delete.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseRecyclerHolder;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class LabelHolder extends BaseRecyclerHolder<MyMainEntity.DataBean.LabelDTO> {

    private TextView tvLabel;
    private ImageView imgDelete;
    private ImageView imgAdd;


    public LabelHolder(View view) {
        super(view);
        tvLabel = view.findViewById(R.id.tvLabel);
        imgDelete = view.findViewById(R.id.imgDelete);
        imgAdd = view.findViewById(R.id.imgAdd);
    }

    @Override
    public void setView(MyMainEntity.DataBean.LabelDTO labelDTO) {
        // All three visibilities are set on every bind, so a recycled row moving between add mode
        // and label mode never shows both.
        boolean isAdd = labelDTO.isSelect;
        tvLabel.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        imgDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        imgAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (labelDTO.isSelect) {
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                添加
                    Logutil.i("onItemClickListener.is" + (onItemClickListener == null));
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, getLayoutPosition());
                    }
                }
            });
        } else {
            // The name is set only in label mode; in add mode the hidden TextView keeps whatever
            // text it had.
            tvLabel.setText(labelDTO.getName());
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                删除
                    Logutil.i("onItemClickListener.is" + (onItemClickListener == null));
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, getLayoutPosition());
                    }
                }
            });
        }


    }
}
