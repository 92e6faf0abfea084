/*
 * Binds one bag item row: image, an optional "+" value from getClose, name, an "x" count and the
 * selected state. Taps on the row go to the adapter's item click listener with the row's current
 * position.
 */
package com.example.moliao.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerHolder;
import com.vd.baselibrary.utils.z_utils.Logutil;

/**
 * 背包数据holder
 */
public class BagHolder extends BaseRecyclerHolder<GiveGetEntity.DataBean.BagsDTO> {

    private View layoutGroup;
    private TextView tvCount;
    private ImageView imgPortrait;
    private TextView tvName;
    private TextView tvNumber;

    public BagHolder(View view) {
        super(view);
        imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        layoutGroup = (View) view.findViewById(R.id.layoutGroup);
    }

    @Override
    public void setView(GiveGetEntity.DataBean.BagsDTO bagsDTO) {
        Global.setGlideImg(context, imgPortrait, bagsDTO.getImage());
        // The "+" label is set to GONE when getClose is empty, so a view bound earlier to an item
        // with a value does not keep showing it.
        if (TextUtils.isEmpty(bagsDTO.getClose())) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("+" + bagsDTO.getClose());
        }
        tvName.setText(bagsDTO.getName());
        tvNumber.setText("x" + bagsDTO.getNum());
        tvNumber.setCompoundDrawables(null, null, null, null);
        // Selection is read from isSelect; this holder never changes the flag, it only reports the
        // tap position.
        layoutGroup.setSelected(bagsDTO.isSelect);

        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Logutil.i("getLayoutPosition:" + getLayoutPosition());
                    // The position is read at tap time, not at bind time, so it stays correct
                    // after items shift.
                    onItemClickListener.onClick(layoutGroup, getLayoutPosition());
                }
            }
        });
    }
}
