/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI (share through the Weibo client, not served). The
 * app names the type only; no member of it is called.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
