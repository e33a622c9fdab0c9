/*
 * Stand-in for the WeChat SDK's IWXAPI (WeChat sign-in, share and pay; the SDK is not served):
 * only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** False when WeChat cannot take the request, as when its app is not installed. */
    boolean sendReq(BaseReq request);

    /** Hands WeChat's answer in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
