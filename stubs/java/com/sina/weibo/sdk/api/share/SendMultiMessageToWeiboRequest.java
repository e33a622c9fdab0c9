/*
 * Stand-in: part of the replacement for the Weibo SDK (share through the Weibo client, not
 * served), written from this app's calls. The request that posts a message through the client.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
