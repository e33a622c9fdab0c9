/*
 * Drives the payment page of unpaid order 1005 under Robolectric, always reached through open(),
 * which signs in, loads the order details and builds the payment activity from the intent the
 * details page started. The tests cover an Alipay cancel, WeChat payment that needs the WeChat
 * package installed and a reply through WXPayEntryActivity, and the back key. Checks read the
 * current snackbar text and the order status view, which exists only once the page shows the
 * order. Because that happens asynchronously, the checks wait with TestServer.await instead of
 * asserting at once.
 */
package com.norlavio.menya.order;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.nispok.snackbar.SnackbarManager;
import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.OrderDetailsActivity;
import com.norlavio.menya.controller.view.activity.PaymentActivity;
import com.norlavio.menya.video.SignIn;
import com.norlavio.menya.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestCase {
    /**
     * Set by open(), so every test must call it first; it is kept next to page so the WeChat test
     * can pause and resume the activity after the entry activity answers.
     */
    private ActivityController<PaymentActivity> controller;
    private PaymentActivity page;

    @Test
    public void alipayCancelledStaysAndUnpaidShowsTheOrder() {
        open();
        // Children 1 and 2 of the value rows hold the amount and the discount: this order costs
        // 31.0 and has no discount.
        assertEquals("￥31.0", ((TextView) values().getChildAt(1)).getText().toString());
        assertEquals("优惠：￥0.0", ((TextView) values().getChildAt(2)).getText().toString());

        // PayTask is given its next answer in advance, so the click below gets a cancel reply
        // without reaching a real Alipay service.
        PayTask.answerNext("6001", "用户中途取消");
        payButton().performClick();
        TestServer.await(() -> "支付取消".equals(snackbar()));
        // After a cancel the page stays on payment, so no order status view is in its hierarchy
        // yet.
        assertNull(page.findViewById(R.id.lay_order_detail_tv_status));

        // A second attempt ends with the unpaid snackbar, and the page then shows the order, still
        // waiting for payment.
        payButton().performClick();
        TestServer.await(() -> "未支付".equals(snackbar()));
        TestServer.await(() -> orderStatus().equals("待付款"));
    }

    @Test
    public void wechatPaysOnlyWhenInstalledAndItsAnswerComesBack() {
        open();
        // With WeChat chosen but no WeChat package installed, paying only shows the not-installed
        // snackbar.
        page.findViewById(R.id.lay_payment_cb_wx).performClick();
        payButton().performClick();
        TestServer.await(() -> "( ・◇・)？报告! 没有发现微信菌..".equals(snackbar()));

        // Registering a package named com.tencent.mm with the shadow package manager is enough for
        // the same click to open a waiting dialog instead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        payButton().performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog waiting = ShadowDialog.getLatestDialog();

        // The WeChat reply is delivered to a separately built WXPayEntryActivity, which finishes
        // itself after handling errCode 0.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp answer = new PayResp();
        answer.errCode = 0;
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        // The result reaches the payment page only when it resumes, so pause().resume() simulates
        // the return from WeChat; the success snackbar, the closed waiting dialog and the order
        // view follow.
        controller.pause().resume();
        TestServer.await(() -> "支付成功".equals(snackbar()));
        assertFalse(waiting.isShowing());
        TestServer.await(() -> orderStatus().equals("待付款"));
    }

    @Test
    public void backWithNoLayerBeforeShowsTheOrderThenLeaves() {
        open();
        // The first back press shows the order instead of leaving; only the second one finishes
        // the page.
        page.onBackPressed();
        TestServer.await(() -> orderStatus().equals("待付款"));
        page.onBackPressed();
        TestServer.await(() -> page.isFinishing());
    }

    /** The payment page as the order details open it for the unpaid order 1005. */
    private void open() {
        SignIn.as("13800000001", "menya123");
        // The wait on the status text makes sure the order has loaded before its first option
        // button is clicked.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new android.content.Intent().putExtra("params_order_id", "1005")).setup().get();
        TestServer.await(() -> ((TextView) details.findViewById(R.id.lay_order_detail_tv_status)).getText().toString().equals("待付款"));
        details.findViewById(R.id.lay_order_detail_tv_option1).performClick();
        // Checkout.next(details) gives the intent taken from the details page after the click, so
        // the payment activity starts with the extras that page put in.
        controller = Robolectric.buildActivity(PaymentActivity.class, Checkout.next(details)).setup();
        page = controller.get();
    }

    private ViewGroup values() {
        // Positional: child 1 of the main layout holds the value rows and child 4 the pay button,
        // so a layout change moves these indexes.
        return (ViewGroup) ((ViewGroup) page.findViewById(R.id.lay_payment_layout_main)).getChildAt(1);
    }

    private View payButton() {
        return ((ViewGroup) page.findViewById(R.id.lay_payment_layout_main)).getChildAt(4);
    }

    private String orderStatus() {
        TextView status = page.findViewById(R.id.lay_order_detail_tv_status);
        // Returns an empty string rather than null while the order view is absent, so await
        // lambdas can call equals on the result.
        return status == null ? "" : status.getText().toString();
    }

    private static String snackbar() {
        // Null when no snackbar is showing; callers compare with the literal first, so null just
        // fails the check.
        return SnackbarManager.getCurrentSnackbar() == null ? null : SnackbarManager.getCurrentSnackbar().getText().toString();
    }
}
