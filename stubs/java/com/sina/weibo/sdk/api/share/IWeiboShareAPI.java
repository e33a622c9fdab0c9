/*
 * Stand-in for the Weibo SDK's IWeiboShareAPI (share through the Weibo client, not served): the
 * members this app calls.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, BaseRequest request);
}
