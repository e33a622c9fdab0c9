/*
 * Stand-in for the Weibo SDK's SsoHandler (Weibo sign-in, not served): only the members this app
 * calls. A sign-in reports the Weibo account it holds (uid 2000000001, one of the backend
 * stand-in's Weibo users) with a token, on the main thread; no Weibo client, no network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static final String UID = "2000000001";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", UID);
                values.putString("access_token", "weibo-token-" + UID);
                values.putString("expires_in", "604800");
                listener.onComplete(values);
            }
        });
    }

    /** The stand-in starts no Weibo screen, so no result is its own. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
