/*
 * Holds a WeChat API handle for one app id and sends a sign-in request through it. authorize only
 * reports whether the request was sent; the code arrives later in another activity.
 */
package me.tommy.libBase.app.social.wechat;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录: asks the WeChat app for the user's sign-in (scope snsapi_userinfo); WeChat answers
 * the app's WXEntryActivity with a code.
 */
public class WechatAuth {
	private final IWXAPI api;
	private final String appId;

	private WechatAuth(Activity activity, String appId) {
		this.appId = appId;
		api = WXAPIFactory.createWXAPI(activity, appId);
	}

	public static WechatAuth create(Activity activity, String appId, String secret) {
		return new WechatAuth(activity, appId);
	}

	public boolean authorize() {
		// Registers the app id again before every request.
		api.registerApp(appId);
		SendAuth.Req request = new SendAuth.Req();
		request.scope = "snsapi_userinfo";
		// The current time in milliseconds gives each request a different state value.
		request.state = String.valueOf(System.currentTimeMillis());
		return api.sendReq(request);
	}
}
