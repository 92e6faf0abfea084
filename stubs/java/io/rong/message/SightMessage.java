/*
 * Stand-in for RongCloud's IM kit (client side): a short video message (the video's local file and its length in seconds); the sight module registers it.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        return encodeMedia("duration", duration);
    }
}
