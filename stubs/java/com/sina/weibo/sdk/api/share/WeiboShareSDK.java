/*
 * Stand-in: part of the replacement for the Weibo SDK (share through the Weibo client, not
 * served), written from this app's calls. The share API hands a message to the Weibo client app
 * (package com.sina.weibo) in an intent; the client answers the activity later.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {
    public static final String ACTION_WEIBO_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Intent intent = new Intent(ACTION_WEIBO_ACTIVITY).setPackage(WEIBO_PACKAGE);
                intent.putExtra("appKey", appKey);
                intent.putExtra("transaction", request.transaction);
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    WebpageObject webpage = ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject;
                    intent.putExtra("title", webpage.title);
                    intent.putExtra("description", webpage.description);
                    intent.putExtra("actionUrl", webpage.actionUrl);
                    intent.putExtra("thumbData", webpage.thumbData);
                }
                activity.startActivity(intent);
                return true;
            }
        };
    }
}
