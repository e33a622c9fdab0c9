/*
 * Stand-in: part of the replacement for the WeChat open SDK (com.tencent.mm.sdk, a share and
 * sign-in service no registry serves), written from this app's calls. The request that hands a
 * message to WeChat, for a chat (session) or for Moments (timeline).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
