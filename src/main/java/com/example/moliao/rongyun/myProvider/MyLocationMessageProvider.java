/*
 * Renders location messages with a custom layout, with the read state shown and no framework
 * bubble. After the base location binding it updates the red-packet icon for the message.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;

import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.location.message.LocationMessage;

import java.util.List;

public class MyLocationMessageProvider extends LocationMessageItemProvider {
    public MyLocationMessageProvider() {
        // Read state is turned on here, as in the text and voice providers, while the image, GIF
        // and sight providers turn progress off instead.
        super.mConfig.showReadState = true;
        super.mConfig.showContentBubble = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent as root and attachToRoot false, so the root's layout_ attributes
        // from the XML are applied. Other providers pass parent with attachToRoot false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_award_locationmessage, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LocationMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        super.bindMessageContentViewHolder(holder, parentHolder, message, uiMessage, position, list, listener);

        // This is placed after the base binding, so the icon state it sets is the last one applied
        // in this method.
        AwardTrivia.bingRedPacketView(holder, uiMessage);

    }
}
