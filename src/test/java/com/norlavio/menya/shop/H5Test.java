/*
 * Opens H5Activity on the test server's h5.html and calls the JsHandler registered as testobject
 * directly, the way the page script would. Through it the test sets the title, shows and dismisses
 * the loading view, shows an alert as a snackbar, and clicks goods, which opens
 * ProductDetailActivity with the fetched detail. The second test checks that the WebViewClient
 * keeps both http and https links inside the same view.
 */
package com.norlavio.menya.shop;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.view.activity.H5Activity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.fragment.H5Layer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5Test extends ShopTestCase {

    @Test
    public void pageLoadsAndItsScriptBridgeShowsMessagesTitlesAndGoods() {
        String url = "http://" + TestServer.get().getAddress() + "/files/h5.html";
        H5Activity page = start(H5Activity.class, "params_url", url);
        WebView web = (WebView) page.findViewById(R.id.lay_h5_layout_main);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        H5Layer.JsHandler bridge = (H5Layer.JsHandler) shadowOf(web).getJavascriptInterface("testobject");
        // The loading view is the last child of the layer two levels above the WebView.
        ViewGroup layer = (ViewGroup) web.getParent().getParent();
        View loading = layer.getChildAt(layer.getChildCount() - 1);
        bridge.setTitle("菜芽美食周");
        // The visibility changes are awaited rather than asserted, since they may land after the
        // bridge call returns.
        bridge.showInfoWithTextStatus("", H5Layer.JsHandler.FLAG_LOADING);
        TestServer.await(() -> loading.getVisibility() == View.VISIBLE);
        assertEquals("菜芽美食周", ((TextView) page.findViewById(R.id.tv_common_title)).getText().toString());
        bridge.dismiss();
        TestServer.await(() -> loading.getVisibility() == View.INVISIBLE);
        bridge.showInfoWithTextStatus("欢迎来到美食周", H5Layer.JsHandler.FLAG_ALERT);
        snackbar("欢迎来到美食周");

        // The click on goods 2 fetches its detail before ProductDetailActivity starts, and that
        // detail travels as a serializable extra.
        bridge.didClickGoods("2");
        GoodsDetail detail = (GoodsDetail) next(page, ProductDetailActivity.class).getSerializableExtra("params_goods_detail");
        assertEquals("豚骨拉面汤底", detail.getName());
        page.findViewById(R.id.common_back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksOfThePageLoadInItWhetherHttpOrHttps() {
        H5Activity page = start(H5Activity.class, "params_url", "http://" + TestServer.get().getAddress() + "/files/h5.html");
        WebView web = (WebView) page.findViewById(R.id.lay_h5_layout_main);
        // False means the WebView loads the link itself instead of handing it elsewhere.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/week.html"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/week.html"));
    }
}
