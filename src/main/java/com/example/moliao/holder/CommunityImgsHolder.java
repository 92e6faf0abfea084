/*
 * Binds one media cell of a post. It loads the image URL into imgPortrait through Glide, shows the
 * play overlay for video cells (type 1), and reports taps with the cell's position to the
 * adapter's listener. A failed first load hands over to loadImg, which retries up to three more
 * times and records progress in the bean's isLoaded field: 1 while retrying, 2 once shown, 3 when
 * retries run out. The view is tagged with its bean, so callbacks that arrive after the view was
 * rebound to another bean are ignored.
 */
package com.example.moliao.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.moliao.R;
import com.example.moliao.bean.ImagsBean;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerHolder;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class CommunityImgsHolder extends BaseRecyclerHolder<ImagsBean> {

    private ImageView imgPortrait;
    private ImageView imgPause;

    public CommunityImgsHolder(View view) {
        super(view);
        imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
        imgPause = (ImageView) view.findViewById(R.id.imgPause);
    }

    @Override
    public void setView(ImagsBean imagsBean) {
        // The error placeholder is set only when the view has no image yet, so a rebound view
        // keeps its previous picture until the new one loads.
        if (imgPortrait.getDrawable() == null)
            imgPortrait.setImageResource(R.drawable.glide_err_retange);
        imgPortrait.setTag(R.id.imgPortrait, imagsBean);
        Glide.with(context).load(imagsBean.getImgUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imgPortrait.getTag(R.id.imgPortrait) != imagsBean) return;
                loadImg(context, imgPortrait, imagsBean, 3);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (imgPortrait.getTag(R.id.imgPortrait) != imagsBean) return;
                Global.setGlideCirRetangeImg(context, imgPortrait, resource);
                imagsBean.isLoaded = 2;
            }
        });

        imgPause.setVisibility(imagsBean.getType() == 1 ? View.VISIBLE : View.GONE);

        imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(imgPortrait, getLayoutPosition());
                }
            }
        });
    }

    /**
     * Each failure calls back with retryCount minus one. After the first load fails with 3,
     * attempts run at 3, 2 and 1, and the call with 0 sets isLoaded to 3 and shows the
     * icon_release_add image, four attempts in total.
     */
    private static void loadImg(Context context, ImageView imgPortrait, ImagsBean imagsBean, int retryCount) {
        if (imgPortrait != null && imgPortrait.getTag(R.id.imgPortrait) != imagsBean) return;
        if (retryCount <= 0) {
            imagsBean.isLoaded = 3;
            imgPortrait.setImageResource(R.mipmap.icon_release_add);
            return;
        }
        final int next = retryCount - 1;
        if (context == null) return;
        if (imagsBean == null) return;
        if (imgPortrait == null) return;
        if (imagsBean.getImgUrl() == null) return;
        // Stops without retrying once the hosting activity is finishing, leaving isLoaded
        // unchanged.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        imagsBean.isLoaded = 1;
        Glide.with(context).load(imagsBean.getImgUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logutil.i("onLoadFailed");
                loadImg(context, imgPortrait, imagsBean, next);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (imgPortrait.getTag(R.id.imgPortrait) != imagsBean) return;
                Global.setGlideCirRetangeImg(context, imgPortrait, resource);
                imagsBean.isLoaded = 2;
            }
        });
    }
}
