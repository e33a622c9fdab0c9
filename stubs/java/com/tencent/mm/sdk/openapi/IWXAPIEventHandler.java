/*
 * Stand-in: the handler WeChat's entry activities give IWXAPI.handleIntent, of the old WeChat SDK
 * (com.tencent.mm.sdk, not served).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
