/*
 * Receives WeChat's payment result through its launching intent and stores the response in a
 * static holder. It then closes right away, because it shows nothing of its own.
 */
package com.norlavio.menya.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.tommy.libBase.app.pay.wechat.WXResponseHolder;

/**
 * 微信支付结果页: 微信支付结束后由微信调起, 保存支付结果后关闭; 支付页面回到前台时读取结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is passed here. handleIntent reads the result carried by the intent and
        // dispatches it to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when WeChat relaunches this existing instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Each response overwrites the one stored before it.
        WXResponseHolder.response = resp;
        finish();
    }
}
