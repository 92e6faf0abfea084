/*
 * Binds one purchasable gift in a picker: image, name, price, an optional "+" badge from getClose,
 * and a selected state from the item's isSelect flag. The row container sends taps to the base
 * holder's item click listener. It passes the container view and the position read at click time.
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

public class GiftHolder extends BaseRecyclerHolder<GiveGetEntity.DataBean.GiftsDTO> {

    private ImageView imgPortrait;
    private TextView tvCount;
    private TextView tvName;
    private TextView tvNumber;
    private View layoutGroup;

    public GiftHolder(View itemView) {
        super(itemView);
        imgPortrait = itemView.findViewById(R.id.imgPortrait);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvName = itemView.findViewById(R.id.tvName);
        tvNumber = itemView.findViewById(R.id.tvNumber);
        layoutGroup = itemView.findViewById(R.id.layoutGroup);

    }

    @Override
    public void setView(GiveGetEntity.DataBean.GiftsDTO gift) {
        Global.setGlideImg(context, imgPortrait, gift.getImage());
        // getClose is text. Null or empty hides the badge; anything else is shown with a "+"
        // prefix, so "5" shows "+5". Both branches set visibility, so a recycled row never keeps a
        // stale badge.
        if (TextUtils.isEmpty(gift.getClose())){
            tvCount.setVisibility(View.GONE);
        }else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("+" + gift.getClose());
        }
        tvName.setText(gift.getName());
        // Concatenating with an empty string turns the price into text before it reaches setText.
        tvNumber.setText(gift.getPrice() + "");
        layoutGroup.setSelected(gift.isSelect);

        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    Logutil.i("getLayoutPosition:" + getLayoutPosition());
                    // The container itself is passed as the clicked view, the same view the
                    // listener was attached to.
                    onItemClickListener.onClick(layoutGroup, getLayoutPosition());
                }
            }
        });

    }
}
