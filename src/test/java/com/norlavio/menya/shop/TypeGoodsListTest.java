/*
 * Opens the goods of class 2, then checks paging to the end, switching class, and the exits to
 * product detail and search. The first page holds 10 goods and the next adds 4. A third load adds
 * nothing and shows a toast instead.
 */
package com.norlavio.menya.shop;

import android.widget.GridView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.SearchActivity;
import com.norlavio.menya.controller.view.activity.TypeGoodsListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.tommy.libBase.view.HorizontalListView;

import static org.junit.Assert.assertEquals;

public class TypeGoodsListTest extends ShopTestCase {

    @Test
    public void goodsOfAClassPageOnUntilTheLastAndOpenTheirDetail() {
        TypeGoodsListActivity page = start(TypeGoodsListActivity.class, "params_class_id", "2");
        final GridView grid = (GridView) page.findViewById(R.id.lay_goods_list_gv_goods);
        final HorizontalListView classes = (HorizontalListView) page.findViewById(R.id.lay_goods_list_lv_class);
        TestServer.await(() -> grid.getCount() == 10 && classes.getChildCount() == 5);
        assertEquals("红富士苹果", name(grid, 0));

        loadMore(grid);
        TestServer.await(() -> grid.getCount() == 14);
        assertEquals("盐源苹果", name(grid, 10));
        loadMore(grid);
        assertEquals("(,,• ₃ •,,) 没有更多的商品了.", ShadowToast.getTextOfLatestToast());
        assertEquals(14, grid.getCount());

        // Picking another class replaces the goods with that class's first page of 10 rather than
        // appending to them.
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        TestServer.await(() -> name(grid, 0).equals("手工拉面"));
        assertEquals(10, grid.getCount());

        grid.performItemClick(null, 0, 0);
        GoodsDetail detail = (GoodsDetail) next(page, ProductDetailActivity.class).getSerializableExtra("params_goods_detail");
        assertEquals("手工拉面", detail.getName());
        page.findViewById(R.id.ic_search).performClick();
        next(page, SearchActivity.class);
    }

    private static String name(GridView grid, int position) {
        // Reads the adapter's item rather than a row view, so it also works for rows off screen.
        // The item must be a Goods.
        return ((Goods) grid.getItemAtPosition(position)).getName();
    }
}
