/*
 * Stand-in for the Weibo SDK's BaseResponse (not served): the Weibo client's answer to a share.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
}
