/*
 * Tests the order confirmation page built by `Checkout.confirmPage`: its totals, coupon panel,
 * address pick, submission and each payment outcome. Every test builds a fresh page and reads its
 * views through `text`. It clicks controls and takes the intents the page starts with
 * `Checkout.next` or Robolectric's shadow. `PayTask.answerNext` queues the answer of the next
 * payment call and must run before submit is clicked.
 */
package com.norlavio.menya.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.view.activity.AddressListActivity;
import com.norlavio.menya.controller.view.activity.OrderConfirmActivity;
import com.norlavio.menya.controller.view.activity.OrderDetailsActivity;
import com.norlavio.menya.controller.view.activity.PaymentActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a screen 800dp high, which sets the height views are measured against, including the
 * coupon list's height checked below.
 */
@Config(qualifiers = "h800dp")
public class OrderConfirmTest extends AppTestCase {
    /**
     * Every test assigns this first, because `text` reads from it.
     */
    private OrderConfirmActivity page;

    @Test
    public void confirmShowsTotalsCouponsAndAddressThenSubmitsAndPays() {
        page = Checkout.confirmPage(false);
        // Both in-stock lines are checked out. Goods 65.8 plus express 18.0 minus the 50.0
        // discount gives the 33.8 order price asserted two lines down.
        assertEquals("￥65.8", text(R.id.lay_order_confirm_tv_goods_price));
        assertEquals("￥18.0", text(R.id.lay_order_confirm_tv_express_price));
        assertEquals("￥33.8", text(R.id.lay_order_confirm_tv_order_price));
        assertEquals("× 3", text(R.id.lay_order_confirm_tv_total_goods));
        assertEquals("2200g", text(R.id.lay_order_confirm_tv_total_weight));
        assertEquals("优惠: ￥50.0", text(R.id.lay_order_confirm_tv_discount));
        assertTrue(text(R.id.lay_order_confirm_tv_address).contains("王小面"));

        page.findViewById(R.id.lay_order_confirm_layout_coupon_toggle).performClick();
        // Lets main-looper work run for a second of clock time, so the panel settles before its
        // height is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.lay_order_confirm_layout_coupon_list).getHeight() > 0);
        page.findViewById(R.id.lay_order_confirm_layout_coupon_toggle).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second click on the same toggle collapses the list back to zero height.
        assertEquals(0, page.findViewById(R.id.lay_order_confirm_layout_coupon_list).getHeight());

        page.findViewById(R.id.lay_order_confirm_layout_address).performClick();
        // A start for result is recorded in both shadow queues. Draining the plain queue as well
        // keeps the later `Checkout.next` from returning the address list instead of the payment
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("params_select_mode", false));
        Address other = new Address();
        other.setId("2");
        other.setPersonName("李拉面");
        other.setPhone("13800000011");
        other.setProvince("上海市");
        other.setCity("上海市");
        other.setAddress("漕溪北路8号");
        // Hands back an `Address` under "address" with `RESULT_OK`, as the select-mode list would,
        // and the page then shows the new recipient.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", other));
        assertTrue(text(R.id.lay_order_confirm_tv_address).contains("李拉面"));

        page.findViewById(R.id.lay_order_confirm_tv_submit).performClick();
        Intent payment = Checkout.next(page);
        // `showedToast` matches any toast shown so far, not only the latest, so an extra toast
        // from the cart does not break this check.
        assertTrue(ShadowToast.showedToast("未支付")); // the cart behind may toast its late totals too
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        ServerPayInfo payInfo = (ServerPayInfo) payment.getSerializableExtra("params_pay_info");
        // The payable amount sent to `PaymentActivity` equals the 33.8 order price shown on the
        // page.
        assertEquals(33.8f, payInfo.getNeed2Pay(), 0.001f);
        // The server now holds two product lines for the created order, one for each checked-out
        // cart line.
        assertEquals(2, TestServer.get().area(OrderRoutes.class).products("10001", payInfo.getOrderId()).size());
    }

    @Test
    public void paidLeadsToTheOrderDetails() {
        page = Checkout.confirmPage(false);
        // The queued answer makes the payment call after submit return without the payment screen,
        // and the page goes straight to the order details.
        PayTask.answerNext("9000", "");
        page.findViewById(R.id.lay_order_confirm_tv_submit).performClick();
        Intent details = Checkout.next(page);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.hasExtra("params_order_id"));
    }

    @Test
    public void cancelledLeadsToTheOrderDetails() {
        page = Checkout.confirmPage(false);
        // With this answer the page still opens the details and also shows the cancelled toast.
        PayTask.answerNext("6001", "用户中途取消");
        page.findViewById(R.id.lay_order_confirm_tv_submit).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), Checkout.next(page).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("支付取消"));
    }

    @Test
    public void nothingToPayOpensTheDetailsWithoutPaying() {
        // With only the second line the order price is 0.0, so submit skips payment.
        page = Checkout.confirmPage(true);
        assertEquals("￥0.0", text(R.id.lay_order_confirm_tv_order_price));
        page.findViewById(R.id.lay_order_confirm_tv_submit).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), Checkout.next(page).getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of looper time nothing else has started, so no payment screen follows the
        // details.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void wechatNotInstalledPaysNothing() {
        page = Checkout.confirmPage(false);
        // Choosing this option makes submit show a toast and start no activity in this test
        // environment.
        page.findViewById(R.id.lay_order_confirm_sb_wechat).performClick();
        page.findViewById(R.id.lay_order_confirm_tv_submit).performClick();
        TestServer.await(() -> ShadowToast.showedToast("( ・◇・)？报告! 没有发现微信菌.."));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private String text(int id) {
        // Throws `ClassCastException` if the id names a view that is not a `TextView`.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
