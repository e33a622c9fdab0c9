/*
 * Exercises the cart screen (ShoppingActivity), and the swipe screen's right view, against
 * TestServer with a signed-in user. Each check reads the on-screen totals and rows and, where a
 * change must reach the server, the server's own cart lines through CartRoutes. open() builds the
 * activity and waits for the expected rows; page and list are then shared by the row, checkbox,
 * next and checkout helpers, so open() must come first. Row lookups use the list's laid-out
 * children, which is why the screen is made taller.
 */
package com.norlavio.menya.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.activity.OrderConfirmActivity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.video.SignIn;

import org.junit.Test;

import me.tommy.libBase.view.LoadMoreListView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.CartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An 800dp-high screen lays out every cart row as a list child, and row() depends on that because
 * getChildAt only holds visible rows.
 */
@Config(qualifiers = "h800dp")
public class CartTest extends AppTestCase {
    private ShoppingActivity page;
    private ListView list;

    @Test
    public void cartChecksTotalsQuantityDeleteDetailAndCheckout() {
        SignIn.as("13800000001", "menya123");
        open(3);
        // the totals are those of the lines shown checked
        TestServer.await(() -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥33.8"));
        // Rows 0 and 1 start checked and row 2 does not, showing its bhz image instead.
        assertTrue(checkBox(0).isChecked());
        assertFalse(checkBox(2).isChecked());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.v_lv_item_shopping_cart_iv_bhz).getVisibility());
        ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("(,,• ₃ •,,) 没有更多的商品了..", ShadowToast.getTextOfLatestToast());

        // Unchecking row 1 lowers the total from 33.8 to 12.0 and shows the discount.
        Checkout.uncheck(list, 1, () -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥12.0"));
        assertEquals("已优惠: ￥50.0", text(page, R.id.frg_home_right_tv_discount));

        // The increase button takes row 0 from 2 to 3 on screen, and the test then waits for the
        // server line to read 3.
        row(0).findViewById(R.id.v_lv_item_shopping_cart_tv_upper).performClick();
        assertEquals("3", text(row(0), R.id.v_lv_item_shopping_cart_tv_total));
        TestServer.await(() -> cart().lines("10001", "1").get(0).getIntValue("num") == 3);

        // A long press on row 2 with the dialog confirmed deletes it, so the adapter count drops
        // from 4 to 3.
        list.getOnItemLongClickListener().onItemLongClick(list, row(2), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 3);

        row(0).findViewById(R.id.v_lv_item_shopping_cart_tv_name).performClick();
        assertEquals(ProductDetailActivity.class.getName(), next().getComponent().getClassName());

        checkout();
        // Checkout with checked lines starts OrderConfirmActivity carrying the order extra.
        Intent confirm = next();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.hasExtra("params_order"));
    }

    @Test
    public void aCheckChangedWhileTheTotalsAreAskedForIsAskedForToo() {
        SignIn.as("13800000001", "menya123");
        open(3);
        // Waiting for TestServer.answered() as well ensures the first totals request has finished
        // before the check changes.
        TestServer.await(() -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥33.8") && TestServer.answered());
        checkBox(1).performClick();
        // the totals are asked for 500 ms after the change; the row is checked again meanwhile
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The total must pass through 12.0 and then return to 33.8, showing the change made while
        // the first request was pending was also sent.
        checkBox(1).performClick();
        TestServer.await(() -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥12.0"));
        TestServer.await(() -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥33.8"));
    }

    @Test
    public void quantitiesChangedOnTwoRowsAtOnceAreEachSentForTheirOwnLine() {
        SignIn.as("13800000001", "menya123");
        open(3);
        TestServer.await(() -> text(page, R.id.frg_home_right_tv_total_price).equals("总计: ￥33.8") && TestServer.answered());
        row(0).findViewById(R.id.v_lv_item_shopping_cart_tv_upper).performClick();
        row(1).findViewById(R.id.v_lv_item_shopping_cart_tv_upper).performClick();
        TestServer.await(() -> cart().lines("10001", "1").get(0).getIntValue("num") == 3
                && cart().lines("10001", "2").get(0).getIntValue("num") == 2);
        assertEquals("3 2", text(row(0), R.id.v_lv_item_shopping_cart_tv_total) + " " + text(row(1), R.id.v_lv_item_shopping_cart_tv_total));
    }

    @Test
    public void nothingCheckedOrSignedOutStopsTheCheckout() {
        SignIn.as("13800000001", "menya123");
        open(3);
        // With the all box and both checked rows unchecked, checkout only shows a toast asking to
        // pick goods.
        page.findViewById(R.id.frg_home_right_checkbox).performClick();
        Checkout.uncheck(list, 0, () -> true);
        Checkout.uncheck(list, 1, () -> true);
        checkout();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Signed out, a line is added through the API, so the cart opens with one row.
        Environment.getInstance().saveUser(null);
        boolean[] added = new boolean[1];
        MenyaApi.getInstance().addCartItem("3", "301", 1, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                added[0] = true;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.await(() -> added[0]);
        open(1);
        // Checkout while signed out starts AuthorizeActivity for a result instead of confirming.
        checkout();
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AuthorizeActivity.class.getName(), signIn.intent.getComponent().getClassName());
    }

    @Test
    public void theSwipeScreensRightViewIsTheCart() {
        SignIn.as("13800000001", "menya123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView cart = home.findViewById(R.id.frg_home_right_list);
        // The home screen's right view lists the same cart, with an adapter count of 4, one more
        // than its three rows as in open().
        TestServer.await(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 4);
    }

    private void open(int rows) {
        page = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        list = page.findViewById(R.id.frg_home_right_list);
        // Also waits for more than rows laid-out children, so row() can reach every row.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1 && list.getChildCount() > rows);
    }

    private void checkout() {
        ((ViewGroup) page.findViewById(R.id.frg_home_right_layout_submit)).getChildAt(2).performClick();
        // Checkout ends either in a started activity or in a toast, so the wait accepts both.
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private me.tommy.libBase.view.SmoothCheckBox checkBox(int position) {
        return row(position).findViewById(R.id.v_lv_item_shopping_cart_checkbox);
    }

    private Intent next() {
        // Peeking first keeps the intent in the queue until the wait succeeds.
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    private static CartRoutes cart() {
        // The server-side cart area, whose lines the tests read by owner and line ids.
        return TestServer.get().area(CartRoutes.class);
    }

    static String text(Object parent, int id) {
        // Takes either an activity or a view as the parent, so it serves both screen-level and
        // row-level lookups.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
