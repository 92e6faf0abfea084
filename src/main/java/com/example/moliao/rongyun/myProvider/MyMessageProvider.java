/*
 * Renders text messages with a custom layout and its own binding in place of the base text
 * binding. Binding sets the text on rc_text and picks the right or left bubble by comparing the
 * sender with the current user. The update method then makes layoutView pass clicks and long
 * clicks to its parent and refreshes the red-packet icon. The constructor turns on read state and
 * turns off the framework bubble.
 */
package com.example.moliao.rongyun.myProvider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.TextMessage;

import java.util.List;

public class MyMessageProvider extends TextMessageItemProvider {
    public MyMessageProvider() {
        Logutil.i("MyMessageProvider");
        super.mConfig.showReadState = true;
        super.mConfig.showContentBubble = false;
    }

    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.example.moliao.R.layout.rc_item_award_textmessage, (ViewGroup) parent, false);
        return new ViewHolder(view.getContext(), view);
    }

    /**
     * The base bindMessageContentViewHolder is not called, so only the steps below are applied to
     * the text view.
     */
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, TextMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Logutil.i("message,bindMessageContentViewHolder");
        // A layout without rc_text skips the text and bubble, but still gets the click forwarding
        // and the icon update.
        TextView textView = holder.getView(R.id.rc_text);
        if (null != textView) {
            textView.setText(message.getContent());
            if (uiMessage != null && uiMessage.getSenderUserId() != null && RongIM.getInstance() != null && RongIM.getInstance().getCurrentUserId() != null) {
                textView.setBackgroundResource(uiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
            }
        }
        update(holder, parentHolder, message, uiMessage);
    }

    private void update(ViewHolder holder, ViewHolder parentHolder, TextMessage message, UiMessage uiMessage) {
        View view = holder.getView(R.id.layoutView);

        // Forward clicks and long clicks to the parent item view
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewParent viewParent = v.getParent();
                if (viewParent instanceof View)
                    ((View) viewParent).performClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ViewParent viewParent = v.getParent();
                // Returns false, leaving the long click unconsumed, when the parent is not a View;
                // otherwise returns whatever the parent's performLongClick reports.
                return viewParent instanceof View && ((View) viewParent).performLongClick();
            }
        });


        AwardTrivia.bingRedPacketView(holder,uiMessage);
    }
}
