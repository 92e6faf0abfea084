/*
 * Stand-in for Umeng's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no registry
 * serves: the sign-in and share targets the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信"),
    QQ("QQ"),
    QZONE("QQ");

    private final String appName;

    SHARE_MEDIA(String appName) {
        this.appName = appName;
    }

    /** The client app that serves this platform. */
    public String getAppName() {
        return appName;
    }
}
