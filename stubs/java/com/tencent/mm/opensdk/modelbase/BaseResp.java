/*
 * Stand-in for the WeChat Open SDK's response base class (com.tencent.mm.opensdk.modelbase),
 * which no registry serves. A response travels to the app's entry activity inside an Intent's
 * extras (toBundle/fromBundle).
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_resp_type", getType());
        bundle.putInt("wx_resp_err_code", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_resp_err_code");
    }
}
