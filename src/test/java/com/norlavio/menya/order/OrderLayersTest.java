/*
 * Shows the order list and coupon list as child layers of `HomeActivity` rather than as activities
 * of their own. Each test drives a layer from list to detail, payment or logistics and back.
 * `show` builds a new home screen and waits for the layer's view. `list` reaches a tab's
 * `ListView` through the pager adapter's fragment and returns null until that fragment has a view,
 * which is why every wait checks for null first. Screens opened from a layer appear inside the
 * layer's view, so finding or not finding their root ids shows what is on screen.
 */
package com.norlavio.menya.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.fragment.CouponListLayer;
import com.norlavio.menya.controller.view.fragment.OrderListLayer;
import com.norlavio.menya.controller.view.fragment.SimpleListFragment;
import com.norlavio.menya.video.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.ui.ChildLayer;

import static org.junit.Assert.assertEquals;

/** The order screens of the swipe main screen, shown as its layers as the user centre shows them. */
@Config(qualifiers = "h800dp")
public class OrderLayersTest extends AppTestCase {
    /**
     * Replaced on every `show` call and kept for the back press.
     */
    private HomeActivity home;

    @Test
    public void orderListLayerWithBadgesThenDetailAndPayment() {
        // The status argument and the tab index read by `list` are the same number, and tab 1
        // holds one order.
        ViewGroup layer = show(orderList(1));
        TestServer.await(() -> list(layer, 1) != null && list(layer, 1).getChildCount() == 1);
        // Waits for the first badge, then checks the other three badges as one joined string, e.g.
        // "1 1 1".
        TestServer.await(() -> "1".equals(text(layer, R.id.lay_order_list_tv_dfk)));
        assertEquals("1 1 1", text(layer, R.id.lay_order_list_tv_dfh) + " " + text(layer, R.id.lay_order_list_tv_dsh) + " " + text(layer, R.id.lay_order_list_tv_dpj));

        // Opens the order's detail inside the layer. The detail status text appearing is what ends
        // the next wait.
        list(layer, 1).performItemClick(list(layer, 1).getChildAt(0), 0, 0);
        TestServer.await(() -> "待付款".equals(text(layer, R.id.lay_order_detail_tv_status)));
        layer.findViewById(R.id.lay_order_detail_tv_option1).performClick();
        TestServer.await(() -> layer.findViewById(R.id.lay_payment_layout_main) != null);
        // The payment layout's second child holds the values, and its second text is the 31.0
        // payable of this order.
        ViewGroup values = (ViewGroup) ((ViewGroup) layer.findViewById(R.id.lay_payment_layout_main)).getChildAt(1);
        assertEquals("￥31.0", ((TextView) values.getChildAt(1)).getText().toString());
    }

    @Test
    public void paymentFromTheListLayerAndBack() {
        ViewGroup layer = show(orderList(1));
        TestServer.await(() -> list(layer, 1) != null && list(layer, 1).getChildCount() == 1);
        list(layer, 1).getChildAt(0).findViewById(R.id.v_lv_item_order_dfk_tv_pay).performClick();
        TestServer.await(() -> layer.findViewById(R.id.lay_payment_layout_main) != null);

        // Back goes through the home activity, which closes the payment screen and leaves the
        // list's main layout visible and its child container invisible.
        home.onBackPressed();
        TestServer.await(() -> layer.findViewById(R.id.lay_payment_layout_main) == null);
        assertEquals(View.VISIBLE, layer.findViewById(R.id.lay_order_list_layout_main).getVisibility());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.lay_order_list_layout_child).getVisibility());
    }

    @Test
    public void logisticsFromTheListLayerAndBack() {
        ViewGroup layer = show(orderList(3));
        TestServer.await(() -> list(layer, 3) != null && list(layer, 3).getChildCount() == 1);
        // The express button of the only row on tab 3 opens the parcel pager inside the layer.
        list(layer, 3).getChildAt(0).findViewById(R.id.v_lv_item_order_dsh_tv_check_express).performClick();
        TestServer.await(() -> layer.findViewById(R.id.lay_logistic_vp_container) != null);
        ViewPager parcels = layer.findViewById(R.id.lay_logistic_vp_container);
        // One page per parcel, so two children. Titles are zero-based by index: page 1 is the
        // second parcel.
        TestServer.await(() -> parcels.getChildCount() == 2);
        assertEquals("包裹2", parcels.getAdapter().getPageTitle(1));

        // The logistics screen's own back button closes it and shows the list again.
        layer.findViewById(R.id.common_back_btn).performClick();
        TestServer.await(() -> layer.findViewById(R.id.lay_logistic_vp_container) == null);
        assertEquals(View.VISIBLE, layer.findViewById(R.id.lay_order_list_layout_main).getVisibility());
    }

    @Test
    public void urgeFromTheListLayerAndTheDetailLayerNamesTheOrder() {
        ViewGroup layer = show(orderList(2));
        TestServer.await(() -> list(layer, 2) != null && list(layer, 2).getChildCount() == 1);
        // Urging from the list row raises the server's counter for order 1004 to 1. The detail's
        // option2 then raises it to 2, so both paths name the same order.
        list(layer, 2).getChildAt(0).findViewById(R.id.v_lv_item_order_dfh_urge).performClick();
        TestServer.await(() -> OrdersTest.urged("1004") == 1);

        list(layer, 2).performItemClick(list(layer, 2).getChildAt(0), 0, 0);
        TestServer.await(() -> "催发货".equals(text(layer, R.id.lay_order_detail_tv_option2)));
        layer.findViewById(R.id.lay_order_detail_tv_option2).performClick();
        TestServer.await(() -> OrdersTest.urged("1004") == 2);
    }

    @Test
    public void couponsHaveThreePages() {
        // Signs in itself, since only `orderList` does the sign-in for the order layers.
        SignIn.as("13800000001", "menya123");
        ViewGroup layer = show(new CouponListLayer());
        ViewPager pager = layer.findViewById(R.id.lay_coupon_list_view_pager);
        TestServer.await(() -> pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's list holds ten coupons.
        assertEquals(10, ((ListView) pager.getChildAt(0).findViewById(R.id.frg_list_lv)).getAdapter().getCount());
        ((ViewGroup) layer.findViewById(R.id.lay_coupon_list_layout_tab)).getChildAt(2).performClick();
        // Clicking tab 2 moves the pager at once, with no wait needed.
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Signs in before returning, so the layer's first load is made as the member.
     */
    private OrderListLayer orderList(int status) {
        SignIn.as("13800000001", "menya123");
        OrderListLayer layer = new OrderListLayer();
        Bundle args = new Bundle();
        args.putInt("status", status);
        layer.setArguments(args);
        return layer;
    }

    private ViewGroup show(ChildLayer layer) {
        // A fresh home activity each call, so layers from earlier tests are never stacked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showChildLayer(layer);
        TestServer.await(() -> layer.getView() != null);
        return (ViewGroup) layer.getView();
    }

    private static ListView list(ViewGroup layer, int tab) {
        ViewPager pager = layer.findViewById(R.id.lay_order_list_view_pager);
        // `getItem(tab)` returns the tab's fragment, whose view stays null until the pager has
        // created it.
        View page = ((SimpleListFragment<?>) ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(tab)).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.frg_list_lv);
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null for a missing view, so the waits compare with `"x".equals(...)` and never
        // throw while the screen is still opening.
        return view == null ? null : view.getText().toString();
    }
}
