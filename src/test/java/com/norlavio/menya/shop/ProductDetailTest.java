/*
 * Opens ProductDetailActivity the way its callers do, passing a GoodsDetail fetched from
 * TestServer first. The tests check the shown detail, the spec and quantity popup that adds to the
 * cart, pulling up into the details WebView, and the quantity limits. Controls are found by their
 * visible text: find walks the decor view depth-first for a TextView with exactly that text, and
 * withText climbs from there to the nearest ancestor with a click listener. The popup is read as
 * the shadow application's latest PopupWindow; its content fills in only after its own detail
 * request, so each test waits for its name before raising quantities.
 */
package com.norlavio.menya.shop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.view.activity.GoodsCommentActivity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.view.SlideDetailsLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailTest extends ShopTestCase {

    @Test
    public void detailShowsTheGoodsAndAddsTheChosenSpecToTheCart() {
        final ProductDetailActivity page = open("1");
        assertEquals("手工拉面", text(page, R.id.lay_product_detail_tv_name));
        assertEquals("￥19.9", text(page, R.id.lay_product_detail_tv_new_price));
        assertEquals("产地：甘肃兰州", text(page, R.id.lay_product_detail_tv_decription));
        assertEquals("温馨提示", text(page, R.id.lay_product_detail_tv_prompt_title));
        // Goods 1 has five rows in its spec table.
        assertEquals(5, ((LinearLayout) page.findViewById(R.id.lay_product_detail_layout_table)).getChildCount());
        assertNotNull(((ImageView) page.findViewById(R.id.lay_product_detail_iv_partical)).getDrawable());
        final ListView comments = (ListView) page.findViewById(R.id.lay_product_detail_lv_comments);
        // Comments and the cart count load separately; the cart starts empty at 0.
        TestServer.await(() -> comments.getCount() == 2 && text(page, R.id.lay_product_detail_tv_cart_item_count).equals("0"));
        // the bottom bar shows whole above the navigation bar's padding
        assertTrue(find(page.getWindow().getDecorView(), "加入购物车").getGlobalVisibleRect(new Rect()));
        assertTrue(page.findViewById(R.id.lay_product_detail_tv_cart_item_count).getGlobalVisibleRect(new Rect()));

        withText(page, "加入购物车").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final View selector = popup.getContentView();
        TestServer.await(() -> text(selector, R.id.wid_product_selector_tv_name).equals("手工拉面"));
        View upper = selector.findViewById(R.id.wid_product_selector_tv_upper);
        // The total starts at 1: two raises reach 3, and the third is refused with the stock
        // toast, so the default spec holds 3.
        upper.performClick();
        upper.performClick();
        upper.performClick();
        assertEquals("╮（￣▽￣）╭ 库存不够了..", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(selector, R.id.wid_product_selector_tv_total));
        // Lowering three times from 3 stops at 1; the total never reaches 0.
        for (int i = 0; i < 3; i++) {
            selector.findViewById(R.id.wid_product_selector_tv_lower).performClick();
        }
        assertEquals("1", text(selector, R.id.wid_product_selector_tv_total));

        ViewGroup specs = (ViewGroup) selector.findViewById(R.id.wid_product_selector_grid);
        TextView submit = (TextView) selector.findViewById(R.id.wid_selector_tv_submit);
        // The second spec is out of stock, so submit shows 补货中 and is disabled; choosing the first
        // spec again restores its price and the submit button.
        specs.getChildAt(1).performClick();
        assertEquals("补货中", submit.getText().toString());
        assertFalse(submit.isEnabled());
        specs.getChildAt(0).performClick();
        assertEquals("￥19.9", text(selector, R.id.wid_product_selector_tv_price));
        upper.performClick();
        submit.performClick();
        // Submitting closes the popup, and the cart count then reads 1.
        TestServer.await(() -> !popup.isShowing() && text(page, R.id.lay_product_detail_tv_cart_item_count).equals("1"));

        // The remaining buttons only start activities; next() takes each started intent and its
        // extras, goods id 1 for comments and video 1001.
        withText(page, "购物车").performClick();
        next(page, ShoppingActivity.class);
        withText(page, "查看全部评论").performClick();
        assertEquals("1", next(page, GoodsCommentActivity.class).getStringExtra("params_good_id"));
        withText(page, "播放视频").performClick();
        assertEquals("1001", next(page, VideoActivity.class).getStringExtra("videoid"));
    }

    @Test
    public void pullingUpPastTheEndOpensTheDetailsPage() {
        ProductDetailActivity page = open("3");
        ScrollView front = (ScrollView) page.findViewById(R.id.lay_product_detail_scroll);
        // The front part is scrolled to its end first, since pulling up opens the details only
        // when nothing is left to scroll.
        front.scrollTo(0, front.getChildAt(0).getHeight());
        SlideDetailsLayout slide = (SlideDetailsLayout) page.findViewById(R.id.lay_product_detail_content_container);
        int bottom = slide.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, bottom, 0));
        // The drag runs from 10 px above the bottom toward the top in 40 px steps, for example
        // 790, 750 and so on down to 30 on an 800 px layout. All events share one time, so only
        // their positions count.
        for (int y = bottom; y > 10; y -= 40) {
            slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 10, 0));
        WebView details = (WebView) page.findViewById(R.id.lay_product_webview);
        // The details come in through loadData as HTML, not a URL, and start with the goods' name.
        assertTrue(shadowOf(details).getLastLoadData().data.startsWith("<h3>葱油拌面</h3>"));
    }

    @Test
    public void quantityStopsAtNinetyNine() {
        ProductDetailActivity page = open("3");
        withText(page, "加入购物车").performClick();
        final View selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.await(() -> text(selector, R.id.wid_product_selector_tv_name).equals("葱油拌面"));
        // 120 raises for goods 3 end at 99; further clicks past the cap change nothing.
        for (int i = 0; i < 120; i++) {
            selector.findViewById(R.id.wid_product_selector_tv_upper).performClick();
        }
        assertEquals("99", text(selector, R.id.wid_product_selector_tv_total));
    }

    @Test
    public void quantityWaitsForTheSelectorsDetailAndKeepsWithinTheChosenSpecsStock() {
        ProductDetailActivity page = open("18");
        withText(page, "加入购物车").performClick();
        final View selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View upper = selector.findViewById(R.id.wid_product_selector_tv_upper);
        // A raise before the selector's own detail arrives is ignored, so the total is still 1.
        upper.performClick();
        assertEquals("1", text(selector, R.id.wid_product_selector_tv_total));
        TestServer.await(() -> text(selector, R.id.wid_product_selector_tv_name).equals("内蒙古牛肉"));
        // 24 raises reach 25 on the first spec; choosing spec 1 then cuts the total to 20, the
        // stock of that spec.
        for (int i = 0; i < 24; i++) {
            upper.performClick();
        }
        assertEquals("25", text(selector, R.id.wid_product_selector_tv_total));
        ((ViewGroup) selector.findViewById(R.id.wid_product_selector_grid)).getChildAt(1).performClick();
        assertEquals("20", text(selector, R.id.wid_product_selector_tv_total));
    }

    /** Opens the goods' detail page as its callers do, with the detail they fetched. */
    private static ProductDetailActivity open(String goodsId) {
        // AtomicReference carries the result out of the callback; a failure leaves it null, so the
        // wait below does not pass.
        final AtomicReference<GoodsDetail> detail = new AtomicReference<>();
        MenyaApi.getInstance().goodsDetail(goodsId, new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                detail.set(goodsDetail);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        TestServer.await(() -> detail.get() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("params_goods_detail", detail.get()).putExtra("params_is_root", true);
        return start(ProductDetailActivity.class, intent);
    }

    private static String text(Object root, int id) {
        // Takes either the popup's content view or the page, since both are searched by id.
        View view = root instanceof View ? ((View) root).findViewById(id) : ((ProductDetailActivity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The clickable view holding the text (the text itself or the button around it). */
    private static View withText(ProductDetailActivity page, String text) {
        View found = find(page.getWindow().getDecorView(), text);
        // The text must exist and some ancestor must have a click listener, otherwise this climb
        // fails instead of returning.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first, the first exact match wins, and null is returned when no view in the tree
        // matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
