/*
 * Holds the latest WeChat payment response statically so another activity can read it.
 */
package me.tommy.libBase.app.pay.wechat;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果: 微信回到 WXPayEntryActivity 时放入, 支付页面回到前台时读取
 */
public final class WXResponseHolder {
	public static BaseResp response;

	private WXResponseHolder() {
	}
}
