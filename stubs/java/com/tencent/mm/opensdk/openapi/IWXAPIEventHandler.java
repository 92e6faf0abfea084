/*
 * Stand-in for the WeChat Open SDK's callback interface (com.tencent.mm.opensdk.openapi), which
 * no registry serves: what an entry activity implements to hear requests and responses.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
