/*
 * Fetches the first ten results for 苹果 through MenyaApi and hands them, with the key, to a
 * SearchResultLayer shown on HomeActivity. The test checks that the layer shows them at once,
 * sizes each row's preview to half the grid width, and loads further pages for the same key until
 * the server has none. The PageCallback tells the parser to read the GoodsList root and its Goods
 * items.
 */
package com.norlavio.menya.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.fragment.SearchResultLayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.view.LoadMoreGridView;

import static org.junit.Assert.assertEquals;

/** A given result list, shown as a layer of the swipe main screen, loads the key's next pages. */
public class SearchResultTest extends ShopTestCase {

    @Test
    public void givenResultsLoadMoreForTheSameKey() {
        final List<Goods> firstPage = new ArrayList<>();
        // Page 0 with size 10; the wait below needs all ten before the layer is built.
        MenyaApi.getInstance().searchGoods("苹果", 0, 10, new PageCallback<Goods>() {
            @Override
            protected Class<Goods> getBeanClass() {
                return Goods.class;
            }

            @Override
            protected String getRootElementName() {
                return "GoodsList";
            }

            @Override
            protected String getArrayElementName() {
                return "Goods";
            }

            @Override
            public void onSuccess(Page<Goods> page) {
                firstPage.addAll(page.getList());
            }

            @Override
            public void onFailure(String message) {
            }
        });
        TestServer.await(() -> firstPage.size() == 10);

        HomeActivity home = start(HomeActivity.class);
        SearchResultLayer layer = new SearchResultLayer();
        Bundle arguments = new Bundle();
        arguments.putString(SearchResultLayer.PARAMS_KEY, "苹果");
        // The cast holds because firstPage is an ArrayList, which is what putSerializable needs.
        arguments.putSerializable(SearchResultLayer.PARAMS_RESULT, (ArrayList<Goods>) firstPage);
        layer.setArguments(arguments);
        home.showChildLayer(layer);
        // The layer has a view only after HomeActivity attaches it.
        TestServer.await(() -> layer.getView() != null);

        LoadMoreGridView grid = (LoadMoreGridView) layer.getView();
        assertEquals(10, grid.getCount());
        // every row's preview is half the grid wide, the first one made as the grid measured too
        TestServer.await(() -> grid.getChildCount() > 1 && grid.getWidth() > 0);
        // Height equals half the width: on a 720 px grid each preview is 360 px high, including
        // the first row, which was made while the grid was still being measured.
        assertEquals(grid.getWidth() / 2, preview(grid, 0).getHeight());
        assertEquals(grid.getWidth() / 2, preview(grid, 1).getHeight());
        // The second page adds 2 for 12 in all; the third is empty and shows the no-more snackbar.
        loadMore(grid);
        TestServer.await(() -> grid.getCount() == 12);
        loadMore(grid);
        snackbar("(,,• ₃ •,,) 没有更多的商品了..");
    }

    private static View preview(GridView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.v_gv_item_goods_iv_preview);
    }
}
