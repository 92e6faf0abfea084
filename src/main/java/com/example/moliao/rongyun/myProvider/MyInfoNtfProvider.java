/*
 * Renders information notification messages with a custom layout that adds a round portrait. The
 * base class binds the notification first. Then the message's extra string is used as the portrait
 * image source and loaded through Global.setGlideCirImg. The portrait is hidden when extra is null
 * or empty. Unlike the other providers here, this one does not show the red-packet icon.
 */
package com.example.moliao.rongyun.myProvider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.InformationNotificationMessage;

import java.util.List;

public class MyInfoNtfProvider extends InformationNotificationMessageItemProvider {
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_infomessage, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, InformationNotificationMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);
        ImageView view = holder.itemView.findViewById(R.id.imgPortrait);
        if (!TextUtils.isEmpty(message.getExtra())) {
            view.setVisibility(View.VISIBLE);
            Global.setGlideCirImg(holder.itemView.getContext(), view, message.getExtra());
        } else {
            // The portrait is hidden explicitly because holders are reused; otherwise a portrait
            // from an earlier message would stay visible.
            view.setVisibility(View.GONE);
        }

    }


}
