/*
 * Stand-in for RongCloud's IM kit (client side): an image message (the picture's local file).
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    public static ImageMessage obtain(Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.setLocalPath(localUri);
        return message;
    }

    @Override
    public byte[] encode() {
        return encodeMedia();
    }
}
