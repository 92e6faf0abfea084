/*
 * Stand-in for Umeng's sign-in and share service (com.umeng.socialize.UMShareAPI), which no
 * registry serves. No WeChat or QQ client is opened and nothing leaves the device. A sign-in
 * (getPlatformInfo) completes with the account named by the JVM system property
 * moliao.umeng.account = "openid:name:iconUrl" (name and iconUrl may be left out), giving the
 * map keys uid, openid, name and iconurl; with the property unset it reports through onError
 * that the client app (WeChat/QQ) is not installed. Answers arrive on the main looper;
 * release() drops those not yet delivered.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final String ACCOUNT_PROPERTY = "moliao.umeng.account";
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String account = System.getProperty(ACCOUNT_PROPERTY, "");
        final String[] parts = account.split(":", 3);
        if (TextUtils.isEmpty(parts[0])) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable(platform.getAppName() + "未安装"));
                }
            });
            return;
        }
        final Map<String, String> data = new HashMap<>();
        data.put("uid", parts[0]);
        data.put("openid", parts[0]);
        data.put("name", parts.length > 1 ? parts[1] : "");
        data.put("iconurl", parts.length > 2 ? parts[2] : "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    void post(Runnable answer) {
        handler.post(answer);
    }

    /**
     * A real client answers a sign-in through the activity result; here no client runs, so
     * there is nothing to read from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
