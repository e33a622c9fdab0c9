/*
 * Stand-in for Umeng social's UMShareAPI (a sign-in and share service, not served by any
 * registry): only the members this app calls. It holds one WeChat account, the one the backend
 * stand-in's seed member 10001 is bound to, and reports it as the platform would; no network.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Reports the held account's profile on the main thread; other platforms hold no account. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform != SHARE_MEDIA.WEIXIN) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no " + platform + " account"));
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("unionid", "wx-unionid-10001");
                data.put("openid", "wx-openid-10001");
                data.put("name", "微信用户");
                data.put("iconurl", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The platforms' own screens are not started here, so no result comes back to them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
