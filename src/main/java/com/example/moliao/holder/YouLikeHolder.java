package com.example.moliao.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.FriendEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerHolder;

/**
 * One cell of the "guess you like" strip. The first cell is the empty head entry the fragment
 * adds (user id 0): it only shows the strip's label. Other cells show the user's avatar and
 * nickname and open the user's details.
 */
public class YouLikeHolder extends BaseRecyclerHolder<FriendEntity.DataBean> {

    private ImageView imgPortrait;
    private TextView tvName;

    public YouLikeHolder(View view) {
        super(view);
        imgPortrait = view.findViewById(R.id.imgPortrait);
        tvName = view.findViewById(R.id.tvName);
    }

    @Override
    public void setView(FriendEntity.DataBean bean) {
        if ("0".equals(bean.getUserIds())) {
            imgPortrait.setVisibility(View.GONE);
            tvName.setText("猜你喜欢");
            itemView.setOnClickListener(null);
            return;
        }
        imgPortrait.setVisibility(View.VISIBLE);
        Global.setGlideCirImg(context, imgPortrait, bean.getAvatarUrl());
        tvName.setText(bean.getNickname());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.openActivity((Activity) context, bean.getUserIds());
            }
        });
    }
}
