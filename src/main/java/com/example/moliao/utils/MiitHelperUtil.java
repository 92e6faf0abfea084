/*
 * Fetches the device OAID through MdidSdkHelper on a new thread and reports it, together with
 * InitSdk's return code, through OnCallback. It delivers one result per call when InitSdk returns
 * normally or throws before its listener fires, with an empty string standing for a missing OAID.
 */
package com.example.moliao.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelperUtil {

    /**
     * Holds InitSdk's return value so the anonymous listener can read it; it stays 0 until InitSdk
     * returns.
     */
    private int code = 0;

    /**
     * oaid 获取
     *
     * @param activity 上下文
     */
    public void getOaId(final Activity activity, final OnCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object lock = new Object();
                // One-element arrays let the listener share state with this thread; both are read
                // and written only under lock.
                final boolean[] initDone = new boolean[1];
                final String[] pendingOaid = new String[1];
                try {
                    // If the listener fires before InitSdk returns, its result is held and
                    // delivered once code holds the real init result.
                    code = MdidSdkHelper.InitSdk(activity.getApplicationContext(), true, new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean b, IdSupplier idSupplier) {
                            if (listener != null) {
                                String oaid = idSupplier.getOAID();
                                synchronized (lock) {
                                    if (!initDone[0]) {
                                        // Stores an empty string for a missing OAID rather than
                                        // null, so null keeps meaning that the listener has not
                                        // fired yet.
                                        pendingOaid[0] = TextUtils.isEmpty(oaid) ? "" : oaid;
                                        return;
                                    }
                                }
                                // Once init is done, the listener delivers directly with the final
                                // code.
                                if (!TextUtils.isEmpty(oaid)) {
                                    listener.result(code, oaid);
                                } else {
                                    listener.result(code, "");
                                }
                            }
                        }
                    });
                    String deferred;
                    synchronized (lock) {
                        initDone[0] = true;
                        deferred = pendingOaid[0];
                    }
                    // Delivers a result held by an early listener call; if the listener has not
                    // fired yet, it will deliver by itself later.
                    if (deferred != null && listener != null) {
                        listener.result(code, deferred);
                    }
                } catch (Throwable err) {
                    // If InitSdk throws, the caller still gets a result with an empty OAID and the
                    // code as it stood, normally 0.
                    if (listener != null) {
                        listener.result(code, "");
                    }
                }
            }
        }).start();

    }

    public interface OnCallback {
        void result(int code, String oaId);
    }

}
