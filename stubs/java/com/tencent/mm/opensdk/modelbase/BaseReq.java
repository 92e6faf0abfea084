/*
 * Stand-in for the WeChat Open SDK's request base class (com.tencent.mm.opensdk.modelbase),
 * which no registry serves.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();

    /** True when the request carries everything WeChat needs to act on it. */
    public abstract boolean checkArgs();
}
