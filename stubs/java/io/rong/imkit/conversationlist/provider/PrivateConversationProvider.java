/*
 * Stand-in for RongCloud's IM kit (client side): draws a private conversation's row in the
 * conversation list: the peer's portrait, name (from the user cache, else the id), latest message
 * line, time and unread count. The row is the app's layout named rc_conversationlist_item when
 * there is one (views found by the names below), else built in code.
 */
package io.rong.imkit.conversationlist.provider;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrivateConversationProvider {
    private static final String[] TEXTS = {"rc_conversation_title", "rc_conversation_content", "rc_conversation_date", "rc_conversation_unread"};

    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        return baseUiConversation.mCore.getConversationType() == Conversation.ConversationType.PRIVATE;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layout = context.getResources().getIdentifier("rc_conversationlist_item", "layout", context.getPackageName());
        if (layout != 0) {
            return new ViewHolder(context, LayoutInflater.from(context).inflate(layout, parent, false));
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (String name : TEXTS) {
            TextView text = new TextView(context);
            if (id(context, name) != 0) {
                text.setId(id(context, name));
            }
            row.addView(text);
        }
        return new ViewHolder(context, row);
    }

    public void bindViewHolder(ViewHolder holder, BaseUiConversation baseUiConversation, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        Context context = holder.itemView.getContext();
        Conversation conversation = baseUiConversation.mCore;
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        setText(holder, "rc_conversation_title", user == null || TextUtils.isEmpty(user.getName()) ? conversation.getTargetId() : user.getName());
        setText(holder, "rc_conversation_content", baseUiConversation.mConversationContent);
        long time = conversation.getSentTime();
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "MM-dd";
        setText(holder, "rc_conversation_date", time == 0 ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)));
        int unread = conversation.getUnreadMessageCount();
        TextView unreadView = holder.getView(id(context, "rc_conversation_unread"));
        if (unreadView != null) {
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
        ImageView portrait = holder.getView(id(context, "rc_conversation_portrait"));
        if (portrait != null) {
            ViewHolder.load(portrait, user == null ? null : user.getPortraitUri());
            if (listener != null) {
                portrait.setOnClickListener(v -> listener.onViewClick(v, IViewProviderListener.CLICK_PORTRAIT, baseUiConversation));
                portrait.setOnLongClickListener(v -> listener.onViewLongClick(v, IViewProviderListener.CLICK_PORTRAIT, baseUiConversation));
            }
        }
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void setText(ViewHolder holder, String name, CharSequence text) {
        TextView view = holder.getView(id(holder.itemView.getContext(), name));
        if (view != null) {
            view.setText(text);
        }
    }
}
