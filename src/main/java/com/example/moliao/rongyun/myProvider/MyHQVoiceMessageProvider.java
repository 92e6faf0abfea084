/*
 * Renders high-quality voice messages with a custom layout, with the read state shown and the
 * framework bubble turned off. Each bind runs the base voice binding and then updates the
 * red-packet icon.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.HQVoiceMessage;

import java.util.List;

public class MyHQVoiceMessageProvider extends HQVoiceMessageItemProvider {
    public MyHQVoiceMessageProvider() {
        // These flags are set in the constructor, before any view is created or bound, so every
        // item from this provider uses them.
        super.mConfig.showReadState = true;
        super.mConfig.showContentBubble = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_hqvoice, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, HQVoiceMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);
        // This runs after the base binding, so it works on the fully bound view.
        AwardTrivia.bingRedPacketView(holder,uiMessage);
    }


}
