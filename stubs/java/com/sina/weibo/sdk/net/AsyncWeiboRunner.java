/*
 * Stand-in for the Weibo SDK's AsyncWeiboRunner (a share service, not served): a Weibo API call
 * is taken by the stand-in without any network. A call without an access token is refused as
 * Weibo refuses it; otherwise the answer is the status as posted.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, final WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object token = params.values.get("access_token");
                if (token == null || token.toString().isEmpty()) {
                    listener.onWeiboException(new WeiboException("invalid_access_token"));
                    return;
                }
                Object status = params.values.get("status");
                listener.onComplete("{\"text\":" + JSONObject.quote(status == null ? "" : status.toString()) + "}");
            }
        });
    }
}
