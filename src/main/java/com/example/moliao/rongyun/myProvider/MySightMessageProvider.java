/*
 * Renders sight messages with a custom layout, no framework bubble and no progress indicator. It
 * logs each view creation and bind, and updates the red-packet icon after the base binding.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.SightMessage;

import java.util.List;

public class MySightMessageProvider extends SightMessageItemProvider {
    public MySightMessageProvider() {
        super.mConfig.showContentBubble = false;
        super.mConfig.showProgress = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The icon appears only if this layout includes imgRedPacket; otherwise bingRedPacketView
        // returns early and no icon is shown.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.example.moliao.R.layout.rc_item_award_sightmessage, parent, false);
        Logutil.i("MySightMessageProvider.onCreateMessageContentViewHolder");
        return new ViewHolder(view.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, SightMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // The base binding runs before the log call and the icon update, so the log line marks a
        // finished base bind.
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);
        Logutil.i("MySightMessageProvider.bindMessageContentViewHolder");

        AwardTrivia.bingRedPacketView(holder,uiMessage);
    }
}
