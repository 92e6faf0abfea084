/*
 * Stand-in for RongCloud's IM kit (client side): draws a location message: the place name in the view named rc_location (no map here).
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.view.ViewGroup;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.location.message.LocationMessage;

import java.util.List;

public class LocationMessageItemProvider extends BaseMessageItemProvider<LocationMessage> {
    public LocationMessageItemProvider() {
        super(LocationMessage.class);
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return textHolder(parent, "rc_location");
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LocationMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        setText(holder, "rc_location", "[位置] " + message.getPoi());
    }
}
