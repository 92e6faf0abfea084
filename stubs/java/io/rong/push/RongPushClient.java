/*
 * Stand-in for RongCloud's IM kit (client side): the push client. There is no push service or
 * HMS Core here: the config is only kept and an HMS update has nothing to resolve.
 */
package io.rong.push;

import android.app.Activity;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static void resolveHMSCoreUpdate(Activity activity) {
        // No HMS Core on this machine: nothing to update.
    }
}
