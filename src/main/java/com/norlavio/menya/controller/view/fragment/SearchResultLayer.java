/*
 * Shows goods search results in a load-more grid. The first results and the search key come in as
 * arguments, and scrolling to the end requests further pages of 10 by that key. `pageSize` holds
 * the size of the last page received; a short page means no more results. The search icon sets
 * `canSearch` and closes the layer, and `canSearch()` lets the caller tell that exit from a plain
 * back.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import java.util.List;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.view.LoadMoreGridView;
import me.tommy.libBase.view.LoadMoreListener;

public class SearchResultLayer extends ChildLayer<HomeActivity> {

    /**
     * Arguments: the search key for later pages, and a serializable `List<Goods>` shown as the
     * first page.
     */
    public static final String PARAMS_KEY = "params_key";
    public static final String PARAMS_RESULT = "params_result";

    public SearchResultLayer() {
        setTitle("搜索结果");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    }

    /**
     * Set only by the search icon; it stays false when the layer is left by the back button.
     */
    private boolean canSearch = false;

    @Override
    protected Command makeRightCommand() {
        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_search)).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canSearch = true;
                getBackEvent().invoke();
            }
        });
    }

    @Override
    protected int getChildLayerContainerRID() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "搜索结果页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_search_result;
    }

    private LoadMoreGridView gridView;
    private BaseDataAdapter<Goods> goodsAdapter;

    private String key;

    /**
     * Preview image height in pixels, taken lazily as half the grid's measured width, e.g. a 720
     * px grid gives 360 px. While the grid is unmeasured the width is 0, so the value stays 0 and
     * is retried on the next bind.
     */
    private int previewHeight;

    @Override
    public void onInitialize() {
        // `getView` reads `gridView`, which is assigned only in `onInitializeView`; this works
        // because the adapter is attached to the grid there, so no row is bound earlier.
        goodsAdapter = new BaseDataAdapter<Goods>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Goods bean = goodsAdapter.getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_gv_item_goods, null);
                }
                if (previewHeight == 0) {
                    previewHeight = gridView.getMeasuredWidth() / 2;
                }
                View previewView = ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview);
                // Set on every bind: a row made while the grid was not yet measured gets it too.
                previewView.getLayoutParams().height = previewHeight;
                ((TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_name)).setText(bean.getName());
                ((TextView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_tv_price)).setText("￥" + bean.getNewPrice());
                // The same preview view is loaded with the item's image, showing the placeholder
                // drawable until it arrives.
                MenyaApi.getInstance().getImageWithHolder(bean.getImageURL(), null, (ImageView) ViewUtil.findView(convertView, R.id.v_gv_item_goods_iv_preview), R.drawable.img_placeholder);
                return convertView;
            }
        };
        key = getArguments().getString(PARAMS_KEY);
    }

    @Override
    public void onInitializeView() {
        // The layout's root view must be a `LoadMoreGridView`, or this cast throws.
        gridView = (LoadMoreGridView) getView();
        gridView.setLoadMoreEvent(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                nextResultPage();
            }
        });
        gridView.setAdapter(goodsAdapter);
        // The argument is cast unchecked to `List<Goods>`.
        fillGoods((List<Goods>) getArguments().getSerializable(PARAMS_RESULT));
        // Seeds `pageSize` with the number of initial results, while `pageIndex` stays 0; 10
        // initial items let load-more ask for page 1, whereas 7 make it report that there are no
        // more.
        pageSize = goodsAdapter.getCount();
    }

    private int pageIndex;
    private int pageSize;
    private static final int PAGE_SIZE = 10;

    /**
     * Fetches one page of `PAGE_SIZE` goods for `key`, parsing a `GoodsList` root with `Goods`
     * elements and showing progress through the root activity. Page 0 replaces the grid's data;
     * later pages are appended.
     */
    private void requestGoodsList(final int pageIndex) {
        MenyaApi.getInstance().searchGoods(key, pageIndex, PAGE_SIZE, new PageCallback<Goods>() {
            @Override
            protected Class<Goods> getBeanClass() {
                return Goods.class;
            }

            @Override
            protected String getArrayElementName() {
                return "Goods";
            }

            @Override
            protected String getRootElementName() {
                return "GoodsList";
            }

            @Override
            public void onSuccess(Page<Goods> page) {
                // Paging state moves only on success, so after a failed load-more the next attempt
                // asks for the same page again.
                SearchResultLayer.this.pageIndex = pageIndex;
                SearchResultLayer.this.pageSize = page.getList().size();
                if (pageIndex == 0) {
                    fillGoods(page.getList());
                } else {
                    addGoods(page.getList());
                }
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return getRootActivity();
            }
        });
    }

    private void nextResultPage() {
        // Exactly 10 results in total still trigger one more request; if that returns an empty
        // page, `pageSize` becomes 0 and later attempts show the end message.
        if (pageSize < PAGE_SIZE) {
            SnackbarHelper.currentInstance().showShort((Object) "(,,• ₃ •,,) 没有更多的商品了..");
        } else {
            requestGoodsList(this.pageIndex + 1);
        }
    }

    private void fillGoods(List<Goods> goods) {
        goodsAdapter.setDataSource(goods).notifyDataSetChanged();
    }

    private void addGoods(List<Goods> goods) {
        // Appends to the adapter's current data source, so the grid must already hold a list from
        // `fillGoods`.
        goodsAdapter.getDataSource().addAll(goods);
        goodsAdapter.notifyDataSetChanged();
    }

    public boolean canSearch() {
        return canSearch;
    }
}
