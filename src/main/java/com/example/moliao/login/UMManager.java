package com.example.moliao.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * WeChat/QQ sign-in and share through Umeng. The API last used is kept so that the screen's
 * activity results reach it and release() lets go of answers still pending.
 */
public class UMManager {
    private static UMShareAPI shareAPI;

    private static UMShareAPI api(Activity activity) {
        shareAPI = UMShareAPI.get(activity);
        return shareAPI;
    }

    /**
     * Reads the WeChat account; the listener gets its profile map (uid, openid, name, iconurl).
     */
    public static void wxLogin(Activity activity, UMAuthListener listener) {
        api(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void qqLogin(Activity activity, UMAuthListener listener) {
        api(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, listener);
    }

    /**
     * Shares a link with its title, description and thumbnail address to the given platform.
     */
    public static void sendWX(Activity activity, SHARE_MEDIA type, String url, String title,
                              String description, String thumbData, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbData));
        api(activity);
        new ShareAction(activity).setPlatform(type).withMedia(web).setCallback(listener).share();
    }

    /**
     * Shares an image to the given platform.
     */
    public static void sendThumb(Activity activity, SHARE_MEDIA type, Bitmap bitmap, UMShareListener listener) {
        api(activity);
        new ShareAction(activity).setPlatform(type).withMedia(new UMImage(activity, bitmap))
                .setCallback(listener).share();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void release() {
        if (shareAPI != null) {
            shareAPI.release();
            shareAPI = null;
        }
    }
}
