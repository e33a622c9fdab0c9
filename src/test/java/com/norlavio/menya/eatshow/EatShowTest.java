/*
 * Exercises the eat-show tab of HomeActivity2 against TestServer: its pager of menu pages, the
 * menu and filter popups, each page's grid with its header, paging, sort switch and refresh, and
 * the label and search screens opened from it. openTab builds the home screen and waits for six
 * pages; tests then reach a page's fragment through the adapter and its grid through recycler.
 * Grid rows are read by binding fresh holders with bind, so rows off screen can be checked, and
 * each load is awaited through scrollToEnd's watch for removed items.
 */
package com.norlavio.menya.eatshow;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.EatShowLabelActivity;
import com.norlavio.menya.controller.view.activity.EatShowSearchActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;

import me.tommy.libBase.view.recyclerview.listener.RecyclerViewListeners;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EatShowTest extends AppTestCase {

    /**
     * Set by openTab; pager() looks the pager up through it.
     */
    private HomeActivity2 home;

    private ViewPager openTab() {
        home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.chixiu).performClick();
        // The pager appears and gets its adapter only after the menus load, so each step is
        // null-checked before counting six pages.
        TestServer.await(() -> pager() != null && pager().getAdapter() != null && pager().getAdapter().getCount() == 6);
        return pager();
    }

    private ViewPager pager() {
        // Looked up on every call, since it may be absent until the tab has loaded.
        return home.findViewById(R.id.eat_custom_viewpager);
    }

    @Test
    public void menusMakePagesAndTheMenuPopupPicksOne() {
        ViewPager pager = openTab();
        assertEquals("面食", pager.getAdapter().getPageTitle(1));
        // The menu popup opens by itself when the tab is first shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        home.findViewById(R.id.wd).performClick(); // the popup goes with its tab and comes back with it
        assertFalse(popup.isShowing());
        home.findViewById(R.id.chixiu).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = recycler(popup.getContentView());
        // Grid position 2 selects pager page 3, one ahead, and the popup closes once picked.
        RecyclerView.ViewHolder item = bind(grid, 2);
        assertEquals("甜品", text(item.itemView, R.id.tv_filtrate_menu_name));
        item.itemView.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aMenuPopupTouchedAwayStaysAwayAndTheFilterIconOpensTheFilter() {
        openTab();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        long now = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE sent to the popup's root dismisses it as a touch beside it would.
        menu.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(menu.isShowing());

        home.findViewById(R.id.iv_eat_show_filtrate).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter != menu && filter.isShowing());
        filter.dismiss();
        home.findViewById(R.id.wd).performClick();
        home.findViewById(R.id.chixiu).performClick();
        // Returning to the tab shows no popup: the latest is still the filter, and neither one
        // reopened.
        assertEquals(filter, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(menu.isShowing() || filter.isShowing());
    }

    @Test
    public void menuPageShowsBannerLabelsAndTheGridHotOrNewPageByPage() {
        ViewPager pager = openTab();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = recycler(page.getView());
        // One header row plus the first 20 videos.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 1 + 20);
        View header = bind(grid, 0).itemView;
        TestServer.await(() -> ((ViewGroup) header.findViewById(R.id.eat_show_video_label)).getChildCount() == 3);
        assertEquals(View.VISIBLE, header.findViewById(R.id.eat_show_item_banner).getVisibility());
        assertEquals("番茄炒蛋 14", title(grid, 1));

        scrollToEnd(grid);
        // The second page adds only two, ending at 22 videos.
        assertEquals(1 + 22, grid.getAdapter().getItemCount());
        scrollToEnd(grid); // an empty page: no more videos
        assertEquals(1 + 22, grid.getAdapter().getItemCount());

        // the other sort is a new list that pages to its end again
        header.findViewById(R.id.layout_new_est).performClick();
        TestServer.await(() -> grid.getAdapter().getItemCount() == 1 + 20);
        assertEquals("糖醋排骨 22", title(grid, 1));
        scrollToEnd(grid);
        assertEquals(1 + 22, grid.getAdapter().getItemCount());
        assertEquals("手工拉面 1", title(grid, 22));
        ((RecyclerViewListeners.OnRefreshAndLoadingListener) page).refresh();
        // refresh reloads from the first page, dropping back to 20 rows.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 1 + 20);
        assertEquals("糖醋排骨 22", title(grid, 1));
    }

    @Test
    public void aFailedPullAndLoadEndAndTheNextLoadGetsTheMissedPage() {
        ViewPager pager = openTab();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView grid = recycler(page.getView());
        TestServer.await(() -> grid.getAdapter().getItemCount() == 1 + 20);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) grid.getParent();
        // While the block runs, the server refuses the menu's video requests with this message.
        TestServer.refusing("GET", "gc.menu.video", "网络不给力", () -> {
            pullDown(pull);
            assertTrue(pull.isRefreshing());
            ((RecyclerViewListeners.OnRefreshAndLoadingListener) page).refresh(); // as the spinner does once it has settled
            // A single toast for the failed refresh and a stopped spinner; the earlier 20 rows
            // stay.
            TestServer.await(() -> ShadowToast.shownToastCount() == 1 && !pull.isRefreshing());
            scrollToEnd(grid); // the loading row goes
        });
        grid.scrollBy(0, -500); // back up a little, and down again
        // The next load fetches the page that failed, so the list ends exactly as in normal
        // paging.
        scrollToEnd(grid);
        assertEquals(1 + 22, grid.getAdapter().getItemCount());
        assertEquals("手工拉面 1", title(grid, 22));
    }

    @Test
    public void anEmptyMenuShowsNoBannerLabelsOrVideos() {
        ViewPager pager = openTab();
        // Page 5's menu has no videos, so its grid holds only the header.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(5);
        TestServer.await(() -> page.getView() != null && recycler(page.getView()).getAdapter().getItemCount() == 1);
        View header = bind(recycler(page.getView()), 0).itemView;
        TestServer.await(() -> header.findViewById(R.id.eat_show_item_banner).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) header.findViewById(R.id.eat_show_video_label)).getChildCount());
    }

    @Test
    public void aVideoOpensItsPageAndAnAvatarItsAuthor() {
        ViewPager pager = openTab();
        RecyclerView grid = recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        TestServer.await(() -> grid.getAdapter().getItemCount() > 1);
        View item = bind(grid, 1).itemView;
        item.findViewById(R.id.iv_staggered_video_img).performClick();
        // getNextStartedActivity consumes each intent, so the second call sees the author's page.
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("114", video.getStringExtra("videoid"));
        item.findViewById(R.id.iv_staggered_video_portrait).performClick();
        Intent author = shadowOf(home).getNextStartedActivity();
        assertEquals(MyHomePageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("10002", author.getStringExtra("cust_no"));
    }

    @Test
    public void aLabelOpensItsVideos() {
        ViewPager pager = openTab();
        RecyclerView grid = recycler(((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        TestServer.await(() -> grid.getAdapter().getItemCount() > 1);
        // Labels fill in after the grid, hence the separate wait for three.
        ViewGroup labels = bind(grid, 0).itemView.findViewById(R.id.eat_show_video_label);
        TestServer.await(() -> labels.getChildCount() == 3);
        labels.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("拉面", intent.getStringExtra("label"));

        EatShowLabelActivity page = Robolectric.buildActivity(EatShowLabelActivity.class, intent).setup().get();
        RecyclerView results = recycler(page.findViewById(R.id.rv_eat_show_search_result));
        // The label screen lists ten videos for the label and hides the hot-key panel.
        TestServer.await(() -> results.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.layout_eat_show_hot_keys).getVisibility());
    }

    @Test
    public void searchByHotKeyOrTypedKey() {
        openTab();
        home.findViewById(R.id.layout_eat_show_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        EatShowSearchActivity search = Robolectric.buildActivity(EatShowSearchActivity.class, intent).setup().get();
        ViewGroup keys = search.findViewById(R.id.layout_eat_show_hot_key_items);
        // Hot keys load from the server; tapping the second one searches for it.
        TestServer.await(() -> keys.getChildCount() == 4);
        keys.getChildAt(1).performClick();
        RecyclerView results = recycler(search.findViewById(R.id.rv_eat_show_search_result));
        TestServer.await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("杂粮煎饼", title(results, 0));

        ((EditText) search.findViewById(R.id.et_eat_show_search_key)).setText("奶茶");
        search.findViewById(R.id.tv_eat_show_search).performClick();
        // A typed key with no match empties the results and shows the empty notice.
        TestServer.await(() -> results.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_eat_show_search_empty).getVisibility());
    }

    /** A finger's pull down the list from its top, far enough to refresh it. */
    private static void pullDown(View list) {
        long down = SystemClock.uptimeMillis();
        // Worked example: down at y 50, ten moves 40 px apart to y 450, then up there at 220 ms, a
        // 400 px pull.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, 50 + 40 * i, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    /** Scrolls the grid to its end as a finger would, until the page it loads has come. */
    private static void scrollToEnd(RecyclerView grid) {
        // A one-element array lets the anonymous observer set the flag the await reads.
        boolean[] loaded = new boolean[1];
        RecyclerView.AdapterDataObserver loadingRowGone = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                loaded[0] = true;
            }
        };
        grid.getAdapter().registerAdapterDataObserver(loadingRowGone);
        // 100000 px is past any grid end here, so the last row comes into view and triggers the
        // next load.
        grid.scrollBy(0, 100000);
        TestServer.await(() -> loaded[0]);
        // Unregistered so observers do not pile up on the adapter across calls.
        grid.getAdapter().unregisterAdapterDataObserver(loadingRowGone);
    }

        private static String title(RecyclerView grid, int position) {
        // Binds a fresh holder, so positions beyond the screen, like 22, can be read.
        return text(bind(grid, position).itemView, R.id.tv_staggered_video_title);
    }

    static RecyclerView recycler(View root) {
        // Depth-first; returns the root itself when it is a RecyclerView, else the first one among
        // its descendants, or null.
        if (root instanceof RecyclerView)
            return (RecyclerView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder of the position's view type outside the layout, so it
        // reflects adapter data rather than what is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
