/*
 * Drives SearchActivity through hot words, typed keys, paged results and history. A hot word or a
 * typed key runs a paged search in the result grid. A result opens its product detail as a child
 * layer of the same page, which the first back press closes before a second one leaves. History
 * outlives the page: the key searched before finish appears first in a new page's history.
 */
package com.norlavio.menya.shop;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.TestServer;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.controller.view.activity.SearchActivity;

import org.junit.Test;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SearchTest extends ShopTestCase {

    @Test
    public void hotWordSearchPagesOnAndIsRemembered() {
        SearchActivity page = start(SearchActivity.class);
        final LinearLineWrapLayout hot = (LinearLineWrapLayout) page.findViewById(R.id.lay_search_layout_hot);
        // Four hot words load from the server, and the history starts empty.
        TestServer.await(() -> hot.getChildCount() == 4);
        assertEquals(0, ((LinearLineWrapLayout) page.findViewById(R.id.lay_search_layout_history)).getChildCount());

        // The first hot word runs the 苹果 search whose results and history are checked below.
        hot.getChildAt(0).performClick();
        final GridView results = (GridView) page.findViewById(R.id.lay_search_gv_result);
        TestServer.await(() -> results.getCount() == 10);
        // The refer area with the hot words and history is hidden once results show.
        assertEquals(View.GONE, page.findViewById(R.id.lay_search_layout_refer).getVisibility());
        // 10 results, then 12 with 威宁苹果 last at index 11; a third load finds none and shows the
        // no-more snackbar.
        loadMore(results);
        TestServer.await(() -> results.getCount() == 12);
        assertEquals("威宁苹果", ((Goods) results.getItemAtPosition(11)).getName());
        loadMore(results);
        snackbar("(,,• ₃ •,,) 没有更多的商品了..");

        // The finished page must have kept its key, since the new page lists 苹果 first in its
        // history.
        page.finish();
        LinearLineWrapLayout history = (LinearLineWrapLayout) start(SearchActivity.class).findViewById(R.id.lay_search_layout_history);
        assertEquals("苹果", ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void typedKeyWithoutGoodsSaysSoAndAResultOpensItsDetail() {
        SearchActivity page = start(SearchActivity.class);
        EditText key = (EditText) page.findViewById(R.id.lay_search_et_content);
        key.setText("榴莲");
        // The keyboard's search action sends the key; 榴莲 has no goods, so only a snackbar appears.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        snackbar("╮(╯▽╰)╭ 没有相关的商品");

        key.setText("牛肉");
        final GridView results = (GridView) page.findViewById(R.id.lay_search_gv_result);
        ((ViewGroup) key.getParent()).getChildAt(1).performClick(); // the overlay
        TestServer.await(() -> results.getCount() == 2);
        // Position 0 opens the detail as a child layer inside this page, not as a new activity.
        results.performItemClick(null, 0, 0);
        TestServer.await(() -> page.findViewById(R.id.lay_product_detail_tv_name) != null);
        assertEquals("内蒙古牛肉", ((TextView) page.findViewById(R.id.lay_product_detail_tv_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_search_layout_child).getVisibility());

        // The first back press closes the child layer and keeps the 2 results; only the second
        // finishes the page.
        page.onBackPressed();
        TestServer.await(() -> page.findViewById(R.id.lay_product_detail_tv_name) == null);
        assertEquals(View.GONE, page.findViewById(R.id.lay_search_layout_child).getVisibility());
        assertEquals(2, results.getCount());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        TestServer.await(page::isFinishing);
    }
}
