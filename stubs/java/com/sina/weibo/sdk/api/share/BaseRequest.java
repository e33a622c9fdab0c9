/*
 * Stand-in: part of the replacement for the Weibo SDK (share through the Weibo client, not
 * served), written from this app's calls. A request handed to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
