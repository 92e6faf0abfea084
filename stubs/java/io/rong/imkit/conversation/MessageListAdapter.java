/*
 * Stand-in for RongCloud's IM kit (client side): the message list's adapter. Each row is drawn by
 * the first message provider of RongConfigCenter.conversationConfig() that takes its content; a
 * content no provider takes shows as one grey line.
 */
package io.rong.imkit.conversation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the rows given to setMessages and redraws all of them on each change. A
 * row's view type is the index of the first provider in the current list that takes the row, or
 * -1, which gets a grey centred line showing the content's digest. The provider list is fetched
 * again on every call.
 */
public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int UNKNOWN = -1;
    private final List<UiMessage> messages = new ArrayList<>();
    private final IViewProviderListener<UiMessage> listener;

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        this.listener = listener;
    }

    public void setMessages(List<UiMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    private List<BaseMessageItemProvider<?>> providers() {
        return RongConfigCenter.conversationConfig().getMessageProviders().getProviders();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        List<BaseMessageItemProvider<?>> providers = providers();
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(messages.get(position))) {
                return i;
            }
        }
        return UNKNOWN;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == UNKNOWN) {
            TextView line = new TextView(parent.getContext());
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line.setGravity(Gravity.CENTER);
            line.setTextColor(Color.GRAY);
            return new ViewHolder(parent.getContext(), line);
        }
        return providers().get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == UNKNOWN) {
            ((TextView) holder.itemView).setText(BaseUiConversation.digest(messages.get(position).getContent()));
        } else {
            providers().get(type).bindViewHolder(holder, messages.get(position), position, messages, listener);
        }
    }
}
