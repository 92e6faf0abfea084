/*
 * Builds the app's single WeChat API object on first request, from the application context, and
 * registers the app id with it.
 */
package com.example.moliao;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat API object, made and registered once.
 */
public class Constants {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI api;

    /**
     * Synchronized so that two first callers cannot each create and register an object;
     * App.context must already be set, which App.onCreate does.
     */
    public static synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(App.context, WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
        return api;
    }
}
