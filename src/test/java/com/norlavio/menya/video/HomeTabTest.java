/*
 * Exercises the home activity's first tab against the stub server: a paged ListView of videos with
 * a banner ViewPager above it. Tests take the tab as the activity's first fragment and call its
 * header and footer refresh callbacks directly, or drag the refresh layout with real touch events.
 * Each step then waits for the list to reach a row count. rows subtracts the ListView's header
 * views, so counts mean videos only.
 */
package com.norlavio.menya.video;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.controller.view.fragment.HVideoFragment;
import com.norlavio.menya.controller.view.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.VideoRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestCase {

    @Test
    public void videoListWithBannerPagesAndOpensAVideo() {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // The refresh callbacks are called on this fragment directly, with null as the view.
        HVideoFragment tab = (HVideoFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListView list = home.findViewById(R.id.frg_home_left_lv_event);
        TestServer.await(() -> rows(list) == 10);
        // getItemAtPosition counts header views, which rows leaves out, so position 1 is read
        // here.
        assertEquals("热干面", ((Home) list.getItemAtPosition(1)).getTitle());

        // Pages go 10, then 12, then an empty page with the no-data toast. A header refresh resets
        // the list to the first 10.
        tab.onFooterRefresh(null);
        TestServer.await(() -> rows(list) == 12);
        tab.onFooterRefresh(null);
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("╮(￣▽￣)╭\n\n暂无数据", ShadowToast.getTextOfLatestToast());
        tab.onHeaderRefresh(null);
        TestServer.await(() -> rows(list) == 10);

        // Position 1 starts VideoActivity for video 1015.
        list.performItemClick(null, 1, 0);
        Intent row = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("1015", row.getStringExtra("videoid"));

        // The banner's pages are child fragments that can arrive after the list. Clicking the
        // first VideoFragment's view opens video 1003.
        TestServer.await(() -> banner(tab) != null && banner(tab).getView() != null);
        banner(tab).getView().findViewById(R.id.fragment).performClick();
        assertEquals("1003", shadowOf(home).getNextStartedActivity().getStringExtra("videoid"));
    }

    @Test
    public void aFailedPageEndsTheSpinnersAndTheNextPullGetsIt() {
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        HVideoFragment tab = (HVideoFragment) home.getSupportFragmentManager().getFragments().get(0);
        ListView list = home.findViewById(R.id.frg_home_left_lv_event);
        // In the refresh layout, child 0 is the header text and child 2 is the footer text.
        ViewGroup refresh = home.findViewById(R.id.frg_home_left_refresh);
        TextView header = (TextView) refresh.getChildAt(0);
        TextView footer = (TextView) refresh.getChildAt(2);
        TestServer.await(() -> rows(list) == 10);
        // The list must sit at its end, or the drag below would scroll the list instead of pulling
        // for more.
        list.setSelection(list.getCount() - 1);
        TestServer.await(() -> !list.canScrollVertically(1));
        TestServer.refusing("GET", "index", "网络不给力", () -> {
            pullUp(refresh);
            // The footer shows the loading label at once, before any answer, and returns to its
            // idle label after the refusal.
            assertEquals("正在加载...", footer.getText().toString());
            TestServer.await(() -> footer.getText().toString().equals("上拉加载更多"));
        });
        // The failed page was not counted, so the next footer refresh loads the second page and
        // the list reaches 12 rows.
        tab.onFooterRefresh(null);
        TestServer.await(() -> rows(list) == 12);

        TestServer.refusing("GET", "index", "网络不给力", () -> {
            tab.onHeaderRefresh(null);
            assertEquals("正在刷新...", header.getText().toString());
            TestServer.await(() -> header.getText().toString().equals("下拉刷新"));
        });
    }

    @Test
    public void withNoBannerVideosTheTabStillShowsItsList() {
        // Marks a stub video deleted exactly when its is_loop is "1", so the index answer carries
        // no banner items.
        for (JSONObject video : TestServer.get().area(VideoRoutes.class).videos())
            video.put("deleted", "1".equals(video.getString("is_loop")));
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        ListView list = home.findViewById(R.id.frg_home_left_lv_event);
        // Waiting for every answer and then idling the main looper for a second lets any late
        // banner work run before the check that the ViewPager never got an adapter.
        TestServer.await(() -> rows(list) == 10 && TestServer.answered());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(((ViewPager) home.findViewById(R.id.vp)).getAdapter());
    }

    /** A finger's drag up the list at its end, far enough to load more. */
    private static void pullUp(View refresh) {
        // The finger goes down at y=400, makes ten moves of 30 px each, 20 ms apart, up to y=100,
        // then lifts at 220 ms: a 300 px drag upward.
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, 400 - 30 * i, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The banner's first page. */
    private static Fragment banner(HVideoFragment tab) {
        // Returns null until the banner's fragments exist, which the caller waits for.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof VideoFragment)
                return page;
        }
        return null;
    }

    private static int rows(ListView list) {
        // A null adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }
}
