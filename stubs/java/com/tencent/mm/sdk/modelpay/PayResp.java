/*
 * Stand-in: WeChat's answer to a payment, of the old WeChat SDK (com.tencent.mm.sdk, not served).
 * WeChat Pay, a billing service, is not rebuilt: only a test gives such an answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
