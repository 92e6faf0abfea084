/*
 * Stand-in for RongCloud's IM kit (client side): draws an animated picture message: the picture in the view named rc_image.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.GIFMessage;

import java.util.List;

/**
 * Shows the animated picture as a fixed 120dp square image named rc_image, loading the local path
 * when it is set and the media URL otherwise.
 */
public class GIFMessageItemProvider extends BaseMessageItemProvider<GIFMessage> {
    public GIFMessageItemProvider() {
        super(GIFMessage.class);
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        ImageView image = named(new ImageView(parent.getContext()), "rc_image");
        image.setContentDescription("图片");
        image.setLayoutParams(new ViewGroup.LayoutParams(dp(parent.getContext(), 120), dp(parent.getContext(), 120)));
        return new ViewHolder(parent.getContext(), image);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GIFMessage message, UiMessage uiMessage,
                                                int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ImageView image = find(holder, "rc_image");
        if (image != null) {
            ViewHolder.load(image, message.getLocalPath() != null ? message.getLocalPath() : message.getMediaUrl());
        }
    }
}
