/*
 * Drives the shop tab of HomeActivity2 against the test server. It waits for the event list, the
 * class strip and the banner to fill, checks what the rows show and pulls to refresh. It then
 * clicks each entry and checks which activity starts and with which extra. The clicks run in order
 * because next() takes each started intent off the queue, which pairs every click with the intent
 * it produced.
 */
package com.norlavio.menya.shop;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.view.activity.H5Activity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.SearchActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.controller.view.activity.TypeGoodsListActivity;
import com.norlavio.menya.controller.view.fragment.HLeftFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import me.tommy.libBase.view.HorizontalListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopHomeTest extends ShopTestCase {

    @Test
    public void shopTabShowsBannerEventsWithCountdownAndClasses() throws Exception {
        HomeActivity2 home = start(HomeActivity2.class);
        home.findViewById(R.id.zdm).performClick();
        View shop = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // Other fragments leave shop as it was. After the loop it holds the view of the last
            // HLeftFragment in the manager, or null if there is none.
            shop = tab instanceof HLeftFragment ? tab.getView() : shop;
        }
        final ListView events = (ListView) shop.findViewById(R.id.frg_home_left_lv_event);
        final HorizontalListView classes = (HorizontalListView) shop.findViewById(R.id.frg_home_left_lv_class);
        final ViewGroup banner = (ViewGroup) shop.findViewById(R.id.frg_home_left_banner);
        // All conditions must hold at once: four event rows, five class children, and a banner
        // ViewPager whose adapter has two pages. The adapter is null-checked before its count is
        // read.
        TestServer.await(() -> events.getCount() == 4 && classes.getChildCount() == 5
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                && ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);

        View first = row(events, 0);
        assertEquals("拉面节", text(first, R.id.v_lv_item_event_tv_description));
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_lv_item_event_iv_tag).getVisibility());
        // Each poll asks row() for a new view, so it sees what the adapter binds now rather than
        // the older snapshot held in first.
        TestServer.await(() -> ((ImageView) row(events, 0).findViewById(R.id.v_lv_item_event_iv_tag)).getDrawable() != null);
        // The countdown must be a day count followed by two-digit hours, minutes and seconds. The
        // second row is expected to hide its time view altogether.
        TestServer.await(() -> text(row(events, 0), R.id.v_lv_item_event_tv_time).matches("剩\\d+天\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, row(events, 1).findViewById(R.id.v_lv_item_event_tv_time).getVisibility());
        assertEquals("面食", ((TextView) classes.getChildAt(1)).getText().toString());

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) shop.findViewById(R.id.frg_home_left_refresh);
        drag(refresh, 600);
        assertTrue(refresh.isRefreshing());
        // Robolectric does not run the spinner's view animation; its end asks for the events again
        Field animationEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        // The field is private, so it is made accessible before its listener is read.
        animationEnd.setAccessible(true);
        ((Animation.AnimationListener) animationEnd.get(refresh)).onAnimationEnd(null);
        TestServer.await(() -> !refresh.isRefreshing());

        // The row view is null because only the position is used. Position 1 is the row without a
        // countdown, and it opens an H5 page.
        events.performItemClick(null, 1, 1);
        Intent h5 = next(home, H5Activity.class);
        assertTrue(h5.getStringExtra("params_url").endsWith("/files/h5.html"));

        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent detail = next(home, ProductDetailActivity.class);
        assertEquals("手工拉面", ((GoodsDetail) detail.getSerializableExtra("params_goods_detail")).getName());

        // Clicking the third class opens its goods list with the class id passed as a string
        // extra.
        classes.performItemClick(classes.getChildAt(2), 2, 2);
        Intent typeList = next(home, TypeGoodsListActivity.class);
        assertEquals("2", typeList.getStringExtra("params_class_id"));

        ViewGroup bottomBar = (ViewGroup) shop.findViewById(R.id.frg_home_left_layout_bottom);
        bottomBar.getChildAt(0).performClick();
        next(home, SearchActivity.class);
        bottomBar.getChildAt(1).performClick();
        next(home, ShoppingActivity.class);
    }

    /**
     * Sends ACTION_DOWN at y=10, then ACTION_MOVE in 50-pixel steps while y stays within distance,
     * then ACTION_UP at distance. For 600 the moves run 10, 60 and on up to 560. All events share
     * one timestamp, so only their positions shape the gesture.
     */
    private static void drag(View view, int distance) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= distance; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, distance, 0));
    }

    /** The row the list's adapter makes for the position, whether or not it is on screen. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on every call, so no view is reused
        // between checks.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
