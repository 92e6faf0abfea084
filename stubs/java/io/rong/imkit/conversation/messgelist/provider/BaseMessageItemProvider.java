/*
 * Stand-in for RongCloud's IM kit (client side): the base of the message row providers. It draws
 * the row in code (sender's portrait, the content in a bubble, own messages on the right with
 * their sent state) and asks the subclass for the content's views. Content views are found by
 * their id names (rc_text, rc_image, ...) so an app layout can stand in for the built ones.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * Builds each row in code: an 8dp padding, a 40dp portrait, and a column with the subclass's
 * content inside a bubble, above a small state line. On bind, the portrait goes to the end for the
 * current user's messages and to the start for others. The row is aligned to that side, or centred
 * when portraits are off, and the bubble gets a rounded fill whose colour depends on the sender,
 * or no background. The state line shows only for own messages with read state on, and its text
 * never changes. The named and find helpers resolve id names through the app's resources, where an
 * id of 0 means no such id.
 */
public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();
    private final Class<T> contentType;

    protected BaseMessageItemProvider(Class<T> contentType) {
        this.contentType = contentType;
    }

    public boolean isItemViewType(UiMessage message) {
        return contentType.isInstance(message.getContent());
    }

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T message, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    /** The row around the content. */
    static class RowHolder extends ViewHolder {
        final ImageView portrait;
        final LinearLayout column;
        final FrameLayout bubble;
        final TextView state;
        final ViewHolder content;

        RowHolder(Context context, LinearLayout row, ImageView portrait, LinearLayout column, FrameLayout bubble, TextView state, ViewHolder content) {
            super(context, row);
            this.portrait = portrait;
            this.column = column;
            this.bubble = bubble;
            this.state = state;
            this.content = content;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(context, 8);
        row.setPadding(pad, pad, pad, pad);
        ImageView portrait = new ImageView(context);
        portrait.setContentDescription("头像");
        row.addView(portrait, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bubble = new FrameLayout(context);
        bubble.setPadding(pad, pad, pad, pad);
        ViewHolder content = onCreateMessageContentViewHolder(bubble, viewType);
        bubble.addView(content.itemView);
        TextView state = new TextView(context);
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        column.addView(bubble);
        column.addView(state);
        row.addView(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(context, row, portrait, column, bubble, state, content);
    }

    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        RowHolder row = (RowHolder) holder;
        boolean mine = TextUtils.equals(uiMessage.getSenderUserId(), RongIMClient.getInstance().getCurrentUserId());
        LinearLayout rowView = (LinearLayout) row.itemView;
        rowView.removeView(row.portrait);
        rowView.addView(row.portrait, mine ? 1 : 0);
        int side = !mConfig.showPortrait ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START;
        rowView.setGravity(side);
        row.column.setGravity(side);
        row.portrait.setVisibility(mConfig.showPortrait ? View.VISIBLE : View.GONE);
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
        ViewHolder.load(row.portrait, user == null ? null : user.getPortraitUri());
        if (mConfig.showContentBubble) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(dp(row.getContext(), 6));
            drawable.setColor(mine ? 0xFFD5F1C8 : 0xFFFFFFFF);
            row.bubble.setBackground(drawable);
        } else {
            row.bubble.setBackground(null);
        }
        row.state.setVisibility(mConfig.showReadState && mine ? View.VISIBLE : View.GONE);
        row.state.setText("已发送");
        if (listener != null) {
            row.portrait.setOnClickListener(v -> listener.onViewClick(v, IViewProviderListener.CLICK_PORTRAIT, uiMessage));
            row.content.itemView.setOnClickListener(v -> listener.onViewClick(v, IViewProviderListener.CLICK_CONTENT, uiMessage));
            row.content.itemView.setOnLongClickListener(v -> listener.onViewLongClick(v, IViewProviderListener.CLICK_CONTENT, uiMessage));
        }
        bindMessageContentViewHolder(row.content, row, contentType.cast(uiMessage.getContent()), uiMessage, position, list, listener);
    }

    /** A view for the built content, given the id its name has in the app's resources. */
    protected static <V extends View> V named(V view, String idName) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id != 0) {
            view.setId(id);
        }
        return view;
    }

    /** The content's view of that id name, or null. */
    protected static <V extends View> V find(ViewHolder holder, String idName) {
        Context context = holder.itemView.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : holder.getView(id);
    }

    /** A plain text content view with that id name. */
    protected static ViewHolder textHolder(ViewGroup parent, String idName) {
        TextView text = named(new TextView(parent.getContext()), idName);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new ViewHolder(parent.getContext(), text);
    }

    protected static void setText(ViewHolder holder, String idName, CharSequence text) {
        TextView view = find(holder, idName);
        if (view != null) {
            view.setText(text);
        }
    }

    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
