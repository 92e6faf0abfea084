/*
 * Stand-in for RongCloud's IM kit (client side): an animated picture message (the GIF's local file).
 */
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GIFMessage extends MediaMessageContent {
    @Override
    public byte[] encode() {
        return encodeMedia();
    }
}
