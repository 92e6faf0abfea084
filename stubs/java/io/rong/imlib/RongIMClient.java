/*
 * Stand-in for RongCloud's IM kit (client side): the client library, working on this machine only.
 * There is no cloud behind it, so:
 * - connect(token): a plain rule stands in for the cloud's sign-in. A non-empty token connects and
 *   the current user id is the token itself (the app's server hands out one token per user, so a
 *   test's server can hand out the user id as the token). An empty token ends in TOKEN_INCORRECT.
 *   logout() signs out (SIGN_OUT). Each change goes to the ConnectionStatusListener at once.
 * - The local store is in memory, one per user id: the conversations and the messages sent from
 *   here (RongIM.send* keeps them through keepSentMessage). Nothing arrives from other users, so
 *   no typing status and no unread message ever comes in.
 * - Message types: the kit's own are registered by init, custom ones by registerMessageType; a
 *   message of a type not registered is refused.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final List<Runnable> storeListeners = new CopyOnWriteArrayList<>();
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;

    private Context context;
    private String appKey;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private String currentUserId;
    private final Map<String, Store> stores = new HashMap<>();
    private int nextMessageId = 1;

    /** One user's conversations (by type and target) and kept messages. */
    private static class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appKey = appKey;
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, GIFMessage.class,
                HQVoiceMessage.class, VoiceMessage.class, LocationMessage.class, InformationNotificationMessage.class)) {
            registerMessageType(type);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (TextUtils.isEmpty(token)) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
            }
            return;
        }
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = token;
        }
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        }
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** A type without @MessageTag can't be named on the wire and is not registered. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    private static boolean isRegistered(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        synchronized (messageTypes) {
            return tag != null && messageTypes.get(tag.value()) == content.getClass();
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "|" + targetId;
    }

    /** The current user's store, or null when nobody is signed in. */
    private Store store() {
        if (currentUserId == null) {
            return null;
        }
        Store store = stores.get(currentUserId);
        if (store == null) {
            store = new Store();
            stores.put(currentUserId, store);
        }
        return store;
    }

    /** The conversations of the given types (all when none given), the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            Store store = store();
            if (store == null) {
                list = null;
            } else {
                List<Conversation.ConversationType> wanted = Arrays.asList(types);
                for (Conversation conversation : store.conversations.values()) {
                    if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                        list.add(conversation);
                    }
                }
                Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
            }
        }
        if (list == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        } else {
            callback.onSuccess(list);
        }
    }

    /** The kept messages of one conversation, oldest first; empty when nobody is signed in. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        Store store = store();
        if (store != null) {
            for (Message message : store.messages) {
                if (message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation conversation;
        synchronized (this) {
            Store store = store();
            conversation = store == null ? null : store.conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        if (conversation != null) {
            notifyStore();
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    /** Takes the conversation off the list; its messages stay in the store. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Conversation removed;
        synchronized (this) {
            Store store = store();
            if (store == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
                return;
            }
            removed = store.conversations.remove(key(type, targetId));
        }
        if (removed != null) {
            notifyStore();
        }
        if (callback != null) {
            callback.onSuccess(removed != null);
        }
    }

    /**
     * Keeps a message sent from here: gives it the current user as sender, the time and, when its
     * type is persisted, an id, a place in the store and the latest spot of its conversation.
     * Returns null on success, else why it was refused.
     */
    public ErrorCode keepSentMessage(Message message) {
        synchronized (this) {
            if (currentUserId == null || status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                return ErrorCode.NOT_CONNECTED;
            }
            if (TextUtils.isEmpty(message.getTargetId()) || message.getConversationType() == null) {
                return ErrorCode.PARAMETER_ERROR;
            }
            if (!isRegistered(message.getContent())) {
                return ErrorCode.UNKNOWN_MESSAGE_TYPE;
            }
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
            if ((tag.flag() & MessageTag.ISPERSISTED) == 0) {
                return null;
            }
            message.setMessageId(nextMessageId++);
            Store store = store();
            store.messages.add(message);
            String key = key(message.getConversationType(), message.getTargetId());
            Conversation conversation = store.conversations.get(key);
            if (conversation == null) {
                conversation = new Conversation(message.getConversationType(), message.getTargetId());
                store.conversations.put(key, conversation);
            }
            conversation.setLatest(message);
        }
        notifyStore();
        return null;
    }

    /** The kit's screens listen here to redraw when the store changes; run on the main thread. */
    public static void addStoreListener(Runnable listener) {
        storeListeners.add(listener);
    }

    public static void removeStoreListener(Runnable listener) {
        storeListeners.remove(listener);
    }

    private static void notifyStore() {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Handler main = onMain ? null : new Handler(Looper.getMainLooper());
        for (Runnable listener : storeListeners) {
            if (onMain) {
                listener.run();
            } else {
                main.post(listener);
            }
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** On a good token: onDatabaseOpened (the user's local store is ready), then onSuccess. */
    public abstract static class ConnectCallback {
        /** userId: the signed-in user, per the rule at the top of this file. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public enum ConnectionErrorCode {
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED, PARAMETER_ERROR, UNKNOWN_MESSAGE_TYPE
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"),
            CONNECTING("连接中"),
            NETWORK_UNAVAILABLE("网络不可用"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("账号在其他设备登录"),
            TOKEN_INCORRECT("Token 无效"),
            UNCONNECTED("未连接"),
            SIGN_OUT("已退出登录");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> statuses);
    }
}
