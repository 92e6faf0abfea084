/*
 * Stand-in for RongCloud's IM kit (client side): the base of the contents that carry a file. With
 * no cloud to upload to, sending keeps the local file's uri as the media uri.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    protected byte[] encodeMedia(Object... keysAndValues) {
        Object[] all = new Object[keysAndValues.length + 4];
        all[0] = "localPath";
        all[1] = localPath == null ? null : localPath.toString();
        all[2] = "remoteUrl";
        all[3] = mediaUrl == null ? null : mediaUrl.toString();
        System.arraycopy(keysAndValues, 0, all, 4, keysAndValues.length);
        return encodeWith(all);
    }
}
