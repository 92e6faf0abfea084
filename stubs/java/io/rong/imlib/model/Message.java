/*
 * Stand-in for RongCloud's IM kit (client side): one message of a conversation, as kept in the
 * kit's local store. RongIMClient fills in the id, sender and time when the message is kept.
 */
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {
    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private long sentTime;
    private String extra;
    private final ReceivedStatus receivedStatus = new ReceivedStatus(0);

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The @MessageTag value of the content's type, or null without content or tag. */
    public String getObjectName() {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    /** How a received message was seen; every bit is clear for messages kept here. */
    public static class ReceivedStatus {
        private static final int LISTENED = 2;
        private static final int RETRIEVED = 8;
        private static final int MULTIPLE_RECEIVE = 16;
        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public boolean isListened() {
            return (flag & LISTENED) != 0;
        }

        public boolean isRetrieved() {
            return (flag & RETRIEVED) != 0;
        }

        public boolean isMultipleReceive() {
            return (flag & MULTIPLE_RECEIVE) != 0;
        }
    }
}
