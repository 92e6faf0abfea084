/*
 * Stand-in for RongCloud's IM kit (client side): an image message (the picture's local file).
 */
package io.rong.message;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    @Override
    public byte[] encode() {
        return encodeMedia();
    }
}
