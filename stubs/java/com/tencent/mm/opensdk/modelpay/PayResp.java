/*
 * Stand-in for the WeChat Open SDK's pay response (com.tencent.mm.opensdk.modelpay.PayResp),
 * which no registry serves: errCode 0 paid, -2 cancelled.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
