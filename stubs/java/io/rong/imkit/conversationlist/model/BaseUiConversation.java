/*
 * Stand-in for RongCloud's IM kit (client side): a conversation as one row of the conversation
 * list: the conversation itself (mCore) and the line shown for its latest message.
 */
package io.rong.imkit.conversationlist.model;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imlib.MessageTag;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;
    public Spannable mConversationContent;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
        mConversationContent = new SpannableString(digest(conversation.getLatestMessage()));
    }

    /** One line for a message content, e.g. its text, "[图片]" or "[" + object name + "]". */
    public static String digest(MessageContent content) {
        if (content == null) {
            return "";
        } else if (content instanceof TextMessage) {
            return String.valueOf(((TextMessage) content).getContent());
        } else if (content instanceof GIFMessage) {
            return "[动图]";
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof HQVoiceMessage || content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof SightMessage) {
            return "[小视频]";
        } else if (content instanceof LocationMessage) {
            return "[位置]";
        } else if (content instanceof InformationNotificationMessage) {
            return String.valueOf(((InformationNotificationMessage) content).getMessage());
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return "[" + (tag == null ? content.getClass().getSimpleName() : tag.value()) + "]";
    }
}
