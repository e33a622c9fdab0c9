/*
 * Builds one share request per platform for a web page link with a title, a description and an
 * image, and hands it to that platform's SDK. WeChat and Weibo take a thumbnail bitmap and
 * register the app with their SDK object before sending. QQ and Qzone take image URLs in a Bundle
 * and report back through the caller's IUiListener. Each method makes a fresh SDK object, so calls
 * share no state.
 */
package com.norlavio.menya.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到微信、QQ、QQ空间和微博: 每种分享都是一个带标题、描述和图片的网页链接
 */
public class ShareHelper {

    /**
     * @param toTimeline true: 朋友圈, false: 微信好友
     */
    public static void shareToWechat(String appId, Activity activity, String url, String title,
                                     String description, Bitmap thumb, boolean toTimeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Registration comes before sendReq, and the same appId names both the API object and the
        // registration.
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, which tells one
        // request's answer from another's.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // toTimeline true posts to the timeline scene; false sends to a chat session.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareToQQ(String appId, Activity activity, String title, String summary,
                                 String url, String imageUrl, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        // The default type makes a link card, which the remaining keys fill in.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        // The Tencent instance is made from the application context, while the activity goes only
        // to the share call itself.
        Tencent.createInstance(appId, activity.getApplicationContext()).shareToQQ(activity, params, listener);
    }

    public static void shareToQzone(String appId, Activity activity, String title, String summary,
                                    String url, ArrayList<String> imageUrls, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        // The image-text type is why Qzone takes a list of image URLs where QQ takes a single one.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        // These key constants are read from QzoneShare, even though their names begin with
        // SHARE_TO_QQ.
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        params.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, appName);
        Tencent.createInstance(appId, activity.getApplicationContext()).shareToQzone(activity, params, listener);
    }

    /**
     * 通过微博客户端分享
     */
    public static void shareToWeibo(String appKey, Activity activity, String url, String title,
                                    String description, Bitmap thumb) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, appKey);
        // registerApp comes before sendRequest, as on the WeChat path.
        api.registerApp();

        WebpageObject webpage = new WebpageObject();
        // identify and transaction each read the current milliseconds separately, so they may
        // differ by a tick.
        webpage.identify = String.valueOf(System.currentTimeMillis());
        webpage.title = title;
        webpage.description = description;
        webpage.actionUrl = url;
        webpage.defaultText = title;
        webpage.setThumbImage(thumb);
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = webpage;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        api.sendRequest(activity, request);
    }
}
