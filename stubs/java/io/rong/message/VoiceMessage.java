/*
 * Stand-in for RongCloud's IM kit (client side): the older voice message (a short recording and
 * its length in seconds). Its object name is also what the typing state names while talking.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    @Override
    public byte[] encode() {
        return encodeWith("uri", uri == null ? null : uri.toString(), "duration", duration);
    }
}
