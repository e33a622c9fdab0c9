/*
 * Tests the order list, order details, logistics and comment editor activities against the order
 * and cart data the test server holds for member 10001, plus a member with no orders. `openList`
 * and `openDetails` sign in and build the activity. `rows` waits until a tab's adapter holds an
 * expected count, and `row` inflates a fresh row view from that adapter, so clicks land on views
 * built for the test rather than on the ListView's children. Started intents are taken in order
 * with `Checkout.next`. Server changes are checked by reading `OrderRoutes` or `CartRoutes`, or by
 * reloading the list.
 */
package com.norlavio.menya.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.GoodsComment;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.GoodsCommentEditorActivity;
import com.norlavio.menya.controller.view.activity.LogisticActivity;
import com.norlavio.menya.controller.view.activity.OrderDetailsActivity;
import com.norlavio.menya.controller.view.activity.OrderListActivity;
import com.norlavio.menya.controller.view.activity.PaymentActivity;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.fragment.SimpleListFragment;
import com.norlavio.menya.video.SignIn;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import stubs.server.CartRoutes;
import stubs.server.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestCase {
    @Test
    public void listByStatusThenAnOrdersDetail() {
        OrderListActivity list = openList("13800000001", 0);
        // Tab 0 lists all five orders, one per status, in the order the status texts show.
        ListAdapter all = rows(list, 0, 5);
        assertEquals("待付款 待发货 待收货 待评价 已取消", texts(list, all, R.id.v_lv_item_order_tv_status));
        assertEquals("去支付 催发货 确认收货 再次购买 再次购买", texts(list, all, R.id.v_lv_item_order_tv_option2));
        // Only this status shows option1 as well, and it is the logistics button used in the next
        // test.
        assertEquals(View.VISIBLE, row(list, all, 2).findViewById(R.id.v_lv_item_order_tv_option1).getVisibility());

        ((ViewGroup) list.findViewById(R.id.lay_order_list_layout_tab)).getChildAt(2).performClick();
        // Tab 2 holds one order, which has two goods.
        ListAdapter toShip = rows(list, 2, 1);
        assertEquals("共2件", text(row(list, toShip, 0), R.id.v_lv_item_order_tv_goods_count));
        ListView view = listView(list, 2);
        // The clicked row view is one built from the adapter, while the `ListView` is tab 2's own.
        view.performItemClick(row(list, toShip, 0), 0, 0);
        Intent details = Checkout.next(list);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The list passes the whole order under `params_order`, while `openDetails` passes only an
        // id.
        assertTrue(details.hasExtra("params_order"));
    }

    @Test
    public void payUrgeLogisticsConfirmBuyAgainAndCommentFromTheList() {
        OrderListActivity list = openList("13800000001", 0);
        ListAdapter all = rows(list, 0, 5);
        row(list, all, 0).findViewById(R.id.v_lv_item_order_tv_option2).performClick();
        Intent pay = Checkout.next(list);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Paying order row 0 passes a payable of 31.0 to the payment screen.
        assertEquals(31.0f, ((ServerPayInfo) pay.getSerializableExtra("params_pay_info")).getNeed2Pay(), 0.001f);

        row(list, all, 1).findViewById(R.id.v_lv_item_order_tv_option2).performClick();
        // Urging shows its success toast without starting an activity.
        TestServer.await(() -> "ヽ(•̀ω•́ )ゝ操作成功".equals(ShadowToast.getTextOfLatestToast()));

        row(list, all, 2).findViewById(R.id.v_lv_item_order_tv_option1).performClick();
        Intent logistics = Checkout.next(list);
        assertEquals(LogisticActivity.class.getName(), logistics.getComponent().getClassName());
        // Two entries under `params_logistic`, one per parcel.
        assertEquals(2, ((List<?>) logistics.getSerializableExtra("params_logistic")).size());

        row(list, all, 2).findViewById(R.id.v_lv_item_order_tv_option2).performClick();
        // Confirming receipt needs the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Builds a fresh adapter on every poll. The third order's status becomes the same as the
        // fourth once the list reloads.
        TestServer.await(() -> texts(list, rows(list, 0, 5), R.id.v_lv_item_order_tv_status).equals("待付款 待发货 待评价 待评价 已取消"));

        row(list, all, 4).findViewById(R.id.v_lv_item_order_tv_option2).performClick();
        TestServer.await(() -> "已再次加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // Buying again re-adds the order's product, and the first cart line read for "4" carries
        // sku 202.
        assertEquals("202", TestServer.get().area(CartRoutes.class).lines("10001", "4").get(0).getString("skuId"));

        ((ViewGroup) list.findViewById(R.id.lay_order_list_layout_tab)).getChildAt(4).performClick();
        // The fifth tab has two orders. Goods inside a row are children of the row's item list,
        // indexed from 0.
        ListAdapter toComment = rows(list, 4, 2);
        ViewGroup products = (ViewGroup) row(list, toComment, 1).findViewById(R.id.v_lv_item_order_list);
        // Product 0 of this order shows no comment button, while product 2 does.
        assertEquals(View.GONE, products.getChildAt(0).findViewById(R.id.v_lv_item_order_content_dpj_tv_comment).getVisibility());
        products.getChildAt(2).findViewById(R.id.v_lv_item_order_content_dpj_tv_comment).performClick();
        Intent comment = Checkout.next(list);
        assertEquals(GoodsCommentEditorActivity.class.getName(), comment.getComponent().getClassName());
        // Product index 2 of order 1002 sends goods id "1002-2" together with the order id.
        assertEquals("1002-2", comment.getStringExtra("params_order_goods_id"));
        assertEquals("1002", comment.getStringExtra("params_order_id"));
    }

    @Test
    public void urgeFromTheListAndTheDetailNamesTheOrder() {
        OrderListActivity list = openList("13800000001", 0);
        row(list, rows(list, 0, 5), 1).findViewById(R.id.v_lv_item_order_tv_option2).performClick();
        TestServer.await(() -> urged("1004") == 1);

        OrderDetailsActivity details = openDetails("1004");
        details.findViewById(R.id.lay_order_detail_tv_option2).performClick();
        TestServer.await(() -> urged("1004") == 2);
        // The detail's urge shows the same success toast as the list's.
        assertEquals("ヽ(•̀ω•́ )ゝ操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** How often the member 10001 urged the order's shipment, as the backend stand-in keeps it. */
    static int urged(String orderId) {
        // Called inside await lambdas, so the server's stored order is read fresh on every poll.
        return TestServer.get().area(OrderRoutes.class).order("10001", orderId).getIntValue("urged");
    }

    @Test
    public void emptyListAndFailedRequest() {
        // The second member has no orders, and `rows(…, 0, 0)` waits for the empty adapter.
        OrderListActivity list = openList("13800000002", 0);
        rows(list, 0, 0);
        // After the reset, switching tabs starts a request that answers with the sign-in toast,
        // which is the failure path checked here.
        TestServer.reset();
        ((ViewGroup) list.findViewById(R.id.lay_order_list_layout_tab)).getChildAt(1).performClick();
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailCopiesTheNumberOpensTheProductAndCancels() {
        OrderDetailsActivity details = openDetails("1005");
        // The number shows behind a label, and the copy below takes only the number.
        assertEquals("订单编号:M2026120101005", text(details, R.id.lay_order_detail_tv_id));
        assertEquals("王小面 13800000001", text(details, R.id.lay_order_detail_tv_name));
        assertEquals("￥25.0 ￥6.0 ￥31.0", text(details, R.id.lay_order_detail_tv_total_price) + " "
                + text(details, R.id.lay_order_detail_tv_total_express) + " " + text(details, R.id.lay_order_detail_tv_total_pay));
        assertEquals("去支付 取消订单", text(details, R.id.lay_order_detail_tv_option1) + " " + text(details, R.id.lay_order_detail_tv_option2));

        ((ViewGroup) details.findViewById(R.id.lay_order_detail_tv_id).getParent()).getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Child 1 beside the number is the copy control, and the clipboard holds the bare number.
        assertEquals("M2026120101005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((ViewGroup) details.findViewById(R.id.lay_order_detail_layout_goods)).getChildAt(0).findViewById(R.id.v_lv_item_order_iv_preview).performClick();
        // The first goods row's preview image opens the product detail.
        assertEquals(ProductDetailActivity.class.getName(), Checkout.next(details).getComponent().getClassName());

        details.findViewById(R.id.lay_order_detail_tv_option2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling finishes the detail activity, and a freshly opened detail of the same order
        // then shows the cancelled status.
        TestServer.await(details::isFinishing);
        assertEquals("已取消", text(openDetails("1005"), R.id.lay_order_detail_tv_status));
    }

    @Test
    public void logisticsOnePagePerParcel() {
        OrderDetailsActivity details = openDetails("1003");
        details.findViewById(R.id.lay_order_detail_tv_option1).performClick();
        // Order 1003's option1 starts logistics, whose intent is used to build `LogisticActivity`.
        LogisticActivity logistics = Robolectric.buildActivity(LogisticActivity.class, Checkout.next(details)).setup().get();
        ViewPager pager = logistics.findViewById(R.id.lay_logistic_vp_container);
        TestServer.await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals("包裹1 包裹2", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1));
        // The first parcel page's fragment view, holding the company, waybill, two tracking rows
        // and one goods row.
        View first = ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(0).getView();
        assertEquals("快递公司:顺丰速运", text(first, R.id.frg_express_position_tv_name));
        assertEquals("运单编号: SF1000000001", text(first, R.id.frg_express_position_tv_code));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.frg_express_position_layout_positions)).getChildCount());
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.frg_express_position_layout_goods_container)).getChildCount());

        logistics.findViewById(R.id.common_back_btn).performClick();
        // The back button finishes the activity.
        TestServer.await(logistics::isFinishing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where images are decoded
    public void commentWithRankAnonymityTextAndImages() throws IOException {
        SignIn.as("13800000001", "menya123");
        Intent intent = new Intent().putExtra("params_order_goods_id", "1002-2").putExtra("params_order_id", "1002");
        GoodsCommentEditorActivity editor = Robolectric.buildActivity(GoodsCommentEditorActivity.class, intent).setup().get();
        TestServer.await(() -> editor.findViewById(R.id.lay_goods_comment_editor_sb_rank_third) != null);
        // Picks the third rank, then anonymity, then types the content, all before submitting.
        editor.findViewById(R.id.lay_goods_comment_editor_sb_rank_third).performClick();
        editor.findViewById(R.id.lay_goods_comment_editor_layout_anonymous).performClick();
        ((TextView) editor.findViewById(R.id.lay_goods_comment_editor_et_content)).setText("牛肉有点咸");

        ViewGroup images = editor.findViewById(R.id.lay_goods_comment_editor_layout_images);
        images.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is opened for at most six images.
        assertEquals(6, picker.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png("a.png"));
        picked.add(png("b.png"));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Two picked paths give three children, one more than the number of images.
        assertEquals(3, images.getChildCount());
        // the picker opened again and left without a choice keeps the two images shown
        images.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, images.getChildCount());

        // Submitting finishes the editor, and the comment is stored against product index 1 of
        // order 1002.
        editor.findViewById(R.id.lay_goods_comment_editor_tv_submit).performClick();
        TestServer.await(editor::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.get().area(OrderRoutes.class).products("10001", "1002").get(1).getBooleanValue("has_comment"));
        List<GoodsComment> comments = new ArrayList<>();
        // Reads comments for "18" and "3", page 0 of size 10, straight through the API, filling
        // the list from the callback. `onFailure` throws an `AssertionError` carrying the message.
        MenyaApi.getInstance().goodsComments("18", "3", 0, 10, new PageCallback<GoodsComment>() {
            @Override
            protected Class<GoodsComment> getBeanClass() {
                return GoodsComment.class;
            }

            @Override
            protected String getRootElementName() {
                return "CommentsList";
            }

            @Override
            protected String getArrayElementName() {
                return "Comments";
            }

            @Override
            public void onSuccess(Page<GoodsComment> page) {
                comments.addAll(page.getList());
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        });
        // Polls until the page has arrived, then checks the typed text and the two uploaded
        // images.
        TestServer.await(() -> !comments.isEmpty());
        assertEquals("牛肉有点咸", comments.get(0).getContent());
        assertEquals(2, comments.get(0).getImages().size());
    }

    private OrderListActivity openList(String mobile, int tab) {
        // The password is chosen by the mobile's last digit, "1" or any other.
        SignIn.as(mobile, mobile.endsWith("1") ? "menya123" : "noodle456");
        // The starting tab goes under the "bundle" extra.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("bundle", tab)).setup().get();
        return list;
    }

    private OrderDetailsActivity openDetails(String orderId) {
        SignIn.as("13800000001", "menya123");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("params_order_id", orderId)).setup().get();
        // A non-empty order number is the sign that the details have loaded.
        TestServer.await(() -> !text(details, R.id.lay_order_detail_tv_id).isEmpty());
        return details;
    }

    private static ListView listView(OrderListActivity list, int tab) {
        ViewPager pager = list.findViewById(R.id.lay_order_list_view_pager);
        View page = ((SimpleListFragment<?>) ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(tab)).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.frg_list_lv);
    }

    /** The tab's list once it holds count orders. */
    private static ListAdapter rows(OrderListActivity list, int tab, int count) {
        // Both calls run on every poll, because the fragment's view and adapter can appear or
        // change between polls.
        TestServer.await(() -> listView(list, tab) != null && listView(list, tab).getAdapter().getCount() == count);
        return listView(list, tab).getAdapter();
    }

    private static View row(OrderListActivity list, ListAdapter rows, int position) {
        // A null `convertView` makes the adapter inflate a new row each call. The parent is always
        // tab 0's `ListView`, whatever tab the adapter belongs to.
        return rows.getView(position, null, listView(list, 0));
    }

    private static String texts(OrderListActivity list, ListAdapter rows, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Joins one text per row with single spaces, e.g. five rows give five words.
            texts.append(i == 0 ? "" : " ").append(text(row(list, rows, i), id));
        }
        return texts.toString();
    }

    private static String text(Object parent, int id) {
        // `CartTest.text` accepts an activity or a view as the parent.
        return CartTest.text(parent, id);
    }

    private static String png(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // An 8×8 `ARGB_8888` bitmap written as PNG, which ignores the quality value of 100.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the path is returned, so the file is complete when the
        // editor reads it.
        out.close();
        return file.getPath();
    }
}
