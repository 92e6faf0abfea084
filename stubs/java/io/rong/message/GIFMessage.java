/*
 * Stand-in for RongCloud's IM kit (client side): an animated picture message (the GIF's local file).
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GIFMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GIFMessage extends MediaMessageContent {
    public static GIFMessage obtain(Uri localUri) {
        GIFMessage message = new GIFMessage();
        message.setLocalPath(localUri);
        return message;
    }

    @Override
    public byte[] encode() {
        return encodeMedia();
    }
}
