/*
 * Stand-in for RongCloud's IM kit (client side): one conversation's screen, a plain androidx
 * Fragment. Its conversation is the host activity's intent extras "targetId" and
 * "ConversationType" (as RouteUtils puts them). It shows the kept messages (oldest first, redrawn
 * when the store changes), a bar with the plugins of RongExtensionManager's config, and a text
 * input with a send button: a non-empty text goes out as a TextMessage through
 * RongIM.sendMessage, so the app's MessageInterceptor sees it first. Opening it clears the
 * conversation's unread count. Clicks on a portrait or a message go to the app's
 * ConversationClickListener.
 */
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the whole screen in code: a message list filling the free space, a row of plugin buttons
 * and a text input with a send button. The type is found by matching the "ConversationType" extra
 * against each ConversationType name. If no name matches, the type stays null, so there are no
 * plugins, sending does nothing, unread is not cleared on resume and the list stays empty. A store
 * listener, added in onCreateView and removed in onDestroyView, reloads every kept message into
 * the adapter and scrolls to the last one. Every activity result is passed to each plugin in turn.
 */
public class ConversationFragment extends Fragment {
    protected RecyclerView mList;
    protected MessageListAdapter mAdapter;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText input;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final Runnable storeListener = this::refreshMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(intent.getStringExtra("ConversationType"))) {
                conversationType = type;
            }
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MessageListAdapter(new ClickListener());
        mList.setAdapter(mAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout pluginBar = new LinearLayout(context);
        plugins.clear();
        if (conversationType != null) {
            plugins.addAll(RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(conversationType, targetId));
        }
        for (IPluginModule plugin : plugins) {
            Button button = new Button(context);
            button.setText(plugin.obtainTitle(context));
            button.setOnClickListener(v -> plugin.onClick(this, conversationType, targetId));
            pluginBar.addView(button);
        }
        root.addView(pluginBar);

        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputBar.addView(send);
        root.addView(inputBar);

        RongIMClient.addStoreListener(storeListener);
        refreshMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeStoreListener(storeListener);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(targetId) || conversationType == null) {
            return;
        }
        input.setText("");
        Context context = getContext();
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void refreshMessages() {
        if (mAdapter == null || conversationType == null) {
            return;
        }
        List<UiMessage> rows = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            rows.add(new UiMessage(message));
        }
        mAdapter.setMessages(rows);
        if (!rows.isEmpty()) {
            mList.scrollToPosition(rows.size() - 1);
        }
    }

    /** Portrait and message clicks, handed to the app's ConversationClickListener. */
    private class ClickListener implements IViewProviderListener<UiMessage> {
        @Override
        public void onViewClick(View view, int clickType, UiMessage data) {
            ConversationClickListener listener = RongConfigCenter.conversationConfig().getConversationClickListener();
            if (listener == null) {
                return;
            }
            if (clickType == CLICK_PORTRAIT) {
                listener.onUserPortraitClick(view.getContext(), conversationType,
                        RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId()), data.getSenderUserId());
            } else {
                listener.onMessageClick(view.getContext(), view, data.getMessage());
            }
        }

        @Override
        public boolean onViewLongClick(View view, int clickType, UiMessage data) {
            ConversationClickListener listener = RongConfigCenter.conversationConfig().getConversationClickListener();
            if (listener == null) {
                return false;
            }
            if (clickType == CLICK_PORTRAIT) {
                return listener.onUserPortraitLongClick(view.getContext(), conversationType,
                        RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId()), data.getSenderUserId());
            }
            return listener.onMessageLongClick(view.getContext(), view, data.getMessage());
        }
    }
}
