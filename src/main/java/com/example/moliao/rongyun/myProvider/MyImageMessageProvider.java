/*
 * Renders image messages with a custom layout, without the framework bubble or progress indicator,
 * and updates the red-packet icon after the base image binding.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.ImageMessage;

import java.util.List;

public class MyImageMessageProvider extends ImageMessageItemProvider {
    public MyImageMessageProvider() {
        // With showContentBubble off, any bubble look has to come from the custom layout.
        super.mConfig.showContentBubble = false;
        super.mConfig.showProgress = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The red-packet icon appears only if this layout contains imgRedPacket; without it,
        // bingRedPacketView returns early and the image renders as usual.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.example.moliao.R.layout.rc_item_award_imagemessage, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ImageMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);
        AwardTrivia.bingRedPacketView(holder,uiMessage);
    }

}
