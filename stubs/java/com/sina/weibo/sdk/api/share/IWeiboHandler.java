/*
 * Stand-in for the Weibo SDK's IWeiboHandler (not served): the handler of the Weibo client's answer.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
