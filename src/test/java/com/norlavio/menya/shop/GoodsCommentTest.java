/*
 * Checks the comment page of goods 1: rank counts, tab buttons that switch a pager of fragments
 * each holding its own list, and the image viewer reached from a comment. A second test destroys a
 * page before the server refuses both of its requests, then checks that no toast appears. list()
 * reaches a tab's ListView through the pager's fragment adapter and returns null until that
 * fragment has a view, so every wait checks for null before counting.
 */
package com.norlavio.menya.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.controller.view.activity.GoodsCommentActivity;
import com.norlavio.menya.controller.view.activity.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import me.tommy.libBase.app.adapter.PagerFragmentAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoodsCommentTest extends ShopTestCase {

    @Test
    public void commentsByRankWithCountsAndImagesPagedThrough() {
        final GoodsCommentActivity page = start(GoodsCommentActivity.class, "params_good_id", "1");
        final ViewPager pager = (ViewPager) page.findViewById(R.id.lay_goods_comment_view_pager);
        // The good-rate text and the first tab's list come from separate requests; both must be
        // ready, the list with 6 comments, before the counts are read.
        TestServer.await(() -> text(page, R.id.lay_goods_comment_tv_hpl).equals("66%") && list(pager, 0) != null && list(pager, 0).getCount() == 6);
        assertEquals("全部6", text(page, R.id.lay_goods_comment_tv_all));
        assertEquals("有图2", text(page, R.id.lay_goods_comment_tv_image));
        assertEquals("差评1", text(page, R.id.lay_goods_comment_tv_bad));

        ((ViewGroup) page.findViewById(R.id.lay_goods_comment_layout_tab)).getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        TestServer.await(() -> list(pager, 4) != null && list(pager, 4).getCount() == 1);
        assertEquals("抱歉, 已为您补发", ((TextView) list(pager, 4).getChildAt(0).findViewById(R.id.v_lv_item_goods_comment_tv_reply)).getText().toString());

        pager.setCurrentItem(0);
        // The first comment has two images; clicking the second sends both urls and index 1 to
        // ImagePagerActivity.
        ViewGroup images = (ViewGroup) list(pager, 0).getChildAt(0).findViewById(R.id.v_lv_item_goods_comment_layout_images);
        images.getChildAt(1).performClick();
        Intent viewer = next(page, ImagePagerActivity.class);
        assertEquals(2, viewer.getStringArrayExtra("params_urls").length);
        assertEquals(1, viewer.getIntExtra("params_index", 0));

        // The viewer opens on the clicked index, here 1 of 2, and tapping a picture closes it.
        ImagePagerActivity pictures = start(ImagePagerActivity.class, viewer);
        ViewPager picturePager = (ViewPager) pictures.findViewById(R.id.ac_image_pager);
        assertEquals(2, picturePager.getAdapter().getCount());
        assertEquals(1, picturePager.getCurrentItem());
        picturePager.setCurrentItem(0);
        picturePager.getChildAt(0).performClick();
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void leftBeforeItsRequestsFailTheClosedPageShowsNoMessage() {
        // The refusals wait until the page is gone, so no answer comes while it is open.
        CountDownLatch left = new CountDownLatch(1);
        // Both refusals share one latch, so neither request is answered until countDown runs after
        // destroy; the await then holds the test until the server has answered a page that is
        // already gone.
        TestServer.refusing("GET", "goodsComment", "商品不存在", left, () ->
                TestServer.refusing("GET", "goodsComment.count", "商品不存在", left, () -> {
                    ActivityController<GoodsCommentActivity> page = Robolectric.buildActivity(GoodsCommentActivity.class,
                            new Intent().putExtra("params_good_id", "999")).setup();
                    page.pause().stop().destroy();
                    left.countDown();
                    TestServer.await(TestServer::answered);
                }));
        // A toast here would mean a failure callback still reached the UI after the page was
        // destroyed.
        assertNull(ShadowToast.getLatestToast());
    }

    private static ListView list(ViewPager pager, int position) {
        Fragment fragment = ((PagerFragmentAdapter<?>) pager.getAdapter()).getItem(position);
        // Null until the tab's fragment has a view, so callers wait on it instead of asserting.
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.frg_list_lv);
    }

    private static String text(GoodsCommentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
