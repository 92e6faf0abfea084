/*
 * Stand-in for RongCloud's IM kit (client side): a grey notice line in a conversation, kept but
 * not counted as unread; extra is free text for the app.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        return encodeWith("message", message, "extra", extra);
    }
}
