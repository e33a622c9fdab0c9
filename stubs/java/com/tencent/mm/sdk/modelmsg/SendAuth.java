/*
 * Stand-in for the WeChat SDK's SendAuth (not served): the sign-in request sent to WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
