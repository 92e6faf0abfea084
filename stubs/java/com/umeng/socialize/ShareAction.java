/*
 * Stand-in for Umeng's share builder (com.umeng.socialize.ShareAction), which no registry
 * serves. share() sends nothing anywhere: it reports to the listener, on the main looper,
 * onResult when a platform and a non-empty link or image were given, onError otherwise.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        final boolean hasContent = (web != null && !TextUtils.isEmpty(web.getUrl()))
                || (image != null && !image.isEmpty());
        callback.onStart(target);
        UMShareAPI.get(activity).post(new Runnable() {
            @Override
            public void run() {
                if (target != null && hasContent) {
                    callback.onResult(target);
                } else {
                    callback.onError(target, new Throwable("nothing to share"));
                }
            }
        });
    }
}
