/*
 * Stand-in for RongCloud's IM kit (client side): one conversation of the local store, with its
 * latest message and unread count.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, DISCUSSION;

        /** The name routes and intents carry, e.g. "PRIVATE". */
        public String getName() {
            return name();
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private String senderUserId;
    private MessageContent latestMessage;
    private long sentTime;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** Makes the given message this conversation's latest. */
    public void setLatest(Message message) {
        senderUserId = message.getSenderUserId();
        latestMessage = message.getContent();
        sentTime = message.getSentTime();
    }
}
