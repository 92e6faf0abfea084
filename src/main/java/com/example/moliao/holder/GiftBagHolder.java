/*
 * Binds one item of the user's gift bag. It loads the gift image through Global's Glide helper and
 * shows the gift name. It also shows the quantity as "x" plus the count, so a count of 3 becomes
 * "x3". Unlike the purchasable gift row, it sets no click handler and no selected state.
 */
package com.example.moliao.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerHolder;

public class GiftBagHolder extends BaseRecyclerHolder<GiveGetEntity.DataBean.BagsDTO> {

    private ImageView imgPortrait;
    private TextView tvCount;
    private TextView tvName;
    private TextView tvNumber;
    private View layoutGroup;

    public GiftBagHolder(View itemView) {
        super(itemView);

        imgPortrait = itemView.findViewById(R.id.imgPortrait);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvName = itemView.findViewById(R.id.tvName);
        tvNumber = itemView.findViewById(R.id.tvNumber);
        layoutGroup = itemView.findViewById(R.id.layoutGroup);
    }

    @Override
    public void setView(GiveGetEntity.DataBean.BagsDTO bagsDTO) {
//                背包礼物
//        数量角标
        Global.setGlideImg(context, imgPortrait, bagsDTO.getImage());
        // Every bind sets both name and count, so a recycled row never shows a previous item's
        // text.
        tvName.setText(bagsDTO.getName());
        tvNumber.setText("x" + bagsDTO.getNum());

    }
}
