/*
 * Stand-in for RongCloud's IM kit (client side): a voice message recorded to a file, with its length in seconds.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HQVoiceMessage extends MediaMessageContent {
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        return encodeMedia("duration", duration);
    }
}
