/*
 * Stand-in: a WeChat payment request, of the old WeChat SDK (com.tencent.mm.sdk, not served).
 * WeChat Pay, a billing service, is not rebuilt: nothing is paid through it.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    /** The SDK's type number of a payment. */
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
