/*
 * Stand-in: part of the replacement for the Weibo SDK (share through the Weibo client, not
 * served), written from this app's calls. What a share posts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
