/*
 * Renders GIF chat messages with a custom layout, no framework bubble and no progress indicator.
 * After the base class binds the GIF, the layoutGif container gets a right-side bubble for the
 * current user's messages and a left-side bubble for everyone else's, and AwardTrivia updates the
 * red-packet icon.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.GIFMessage;

import java.util.List;

public class MyGIFMessageProvider extends GIFMessageItemProvider {
    public MyGIFMessageProvider() {
        super.mConfig.showProgress = false;
        super.mConfig.showContentBubble = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_gifmessage, parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The base binding runs first, so the background and icon set below are applied after it.
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);

        View view = holder.getView(R.id.layoutGif);
        // The bubble stays unchanged if the sender, the client or the current user id is
        // unavailable.
        if (view != null && uiMessage != null && uiMessage.getSenderUserId() != null && RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null) {
            view.setBackgroundResource(uiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        }
        AwardTrivia.bingRedPacketView(holder,uiMessage);

    }
}
