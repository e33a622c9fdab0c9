/*
 * Shows hot search keys and paged video results for a key in a two-column staggered grid. A search
 * from the button, a hot key or a subclass stores the key and resets to page 0. Pull-to-refresh
 * reuses the stored key, loading more raises the page index, and both go through requestVideos.
 * Each answer is judged by the page it asked for: page 0 fills the results and hides the hot keys,
 * while a later page adds items or ends loading when it comes back empty.
 */
package com.norlavio.menya.controller.view.activity;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowSearchBean;
import com.norlavio.menya.bean.EatShowVideoListBean;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.adapter.StaggeredListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.ui.BaseActivity;
import me.tommy.libBase.utils.ToastUtils;
import me.tommy.libBase.view.recyclerview.NRecyclerView;
import me.tommy.libBase.view.recyclerview.listener.RecyclerViewListeners;
import me.xiaopan.android.widget.LinearLineWrapLayout;

/**
 * 吃秀视频搜索: 热门搜索词, 输入或点选关键字后显示两列视频结果, 下拉刷新, 上拉加载更多
 */
public class EatShowSearchActivity extends BaseActivity implements View.OnClickListener,
        RecyclerViewListeners.OnRefreshAndLoadingListener {

    /**
     * Protected so a subclass can fill the key box and hide the hot keys before searching.
     */
    protected EditText mEtKey;
    protected View mLayoutHotKeys;
    /**
     * Receives one inflated view per hot key; each view carries its key as its tag.
     */
    private LinearLineWrapLayout mLayoutHotKeyItems;
    private NRecyclerView mNRResult;
    private TextView mTvEmpty;
    private StaggeredListAdapter mVideoAdapter;

    /**
     * The key of the latest search; refresh and load send whatever key is stored here.
     */
    private String mKey;
    /**
     * Zero-based page number sent to the server; requestVideos handles page 0 apart from later
     * pages.
     */
    private int mPageIndex = 0;
    private int mPageSize = 20;

    @Override
    public String getPageName() {
        return "吃秀搜索";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_eat_show_search;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {
        mEtKey = (EditText) findViewById(R.id.et_eat_show_search_key);
        mLayoutHotKeys = findViewById(R.id.layout_eat_show_hot_keys);
        mLayoutHotKeyItems = (LinearLineWrapLayout) findViewById(R.id.layout_eat_show_hot_key_items);
        mNRResult = (NRecyclerView) findViewById(R.id.rv_eat_show_search_result);
        mTvEmpty = (TextView) findViewById(R.id.tv_eat_show_search_empty);
        findViewById(R.id.tv_eat_show_search_back).setOnClickListener(this);
        findViewById(R.id.tv_eat_show_search).setOnClickListener(this);

        mVideoAdapter = new StaggeredListAdapter(this, new ArrayList<EatShowVideoListBean>());
        mVideoAdapter.setmOnItemClickListener(new StaggeredListAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(View view, EatShowVideoListBean bean) {
                Intent intent = new Intent(EatShowSearchActivity.this, VideoActivity.class);
                intent.putExtra("videoid", "" + bean.getVideoId());
                startActivity(intent);
            }

            @Override
            public void onItemPortraitClick(View view, EatShowVideoListBean bean) {
                Intent intent = new Intent(EatShowSearchActivity.this, MyHomePageActivity.class);
                intent.putExtra("cust_no", bean.getCustNo());
                startActivity(intent);
            }

            @Override
            public void onItemDelete(View view, EatShowVideoListBean bean, int position) {
            }
        });
        mNRResult.setAdapter(mVideoAdapter);
        mNRResult.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mNRResult.setOnRefreshAndLoadingListener(this);
        // Hot keys are requested only once, when the view is set up.
        requestHotKeys();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eat_show_search_back:
                finish();
                break;
            case R.id.tv_eat_show_search:
                // Typed keys are trimmed first, so a key made only of spaces is ignored by search.
                search(mEtKey.getText().toString().trim());
                break;
            // Any other clicked view is a hot key, whose key was stored as its tag when it was
            // made.
            default: // 热门搜索词
                mEtKey.setText((String) v.getTag());
                search((String) v.getTag());
                break;
        }
    }

    protected void search(String key) {
        // An empty key stops here and leaves mKey and the shown results as they were.
        if (key.length() < 1) {
            return;
        }
        mKey = key;
        refresh();
    }

    @Override
    public void refresh() {
        // Resetting to page 0 makes requestVideos treat the answer as a first page.
        mPageIndex = 0;
        requestVideos();
    }

    @Override
    public void load() {
        // The index rises before the request, so after page 0 the answer for page 1 is handled as
        // a later page.
        ++mPageIndex;
        requestVideos();
    }

    private void requestHotKeys() {
        MenyaApi.getInstance().searchHotKeys(new ListCallback<EatShowSearchBean>() {
            @Override
            protected Class<EatShowSearchBean> getBeanClass() {
                return EatShowSearchBean.class;
            }

            @Override
            protected String getRootElementName() {
                return "hotKeyItems";
            }

            @Override
            protected String getArrayElementName() {
                return "hotKeyItem";
            }

            @Override
            public void onSuccess(List<EatShowSearchBean> list) {
                // Each success adds views after any already there, one per key.
                for (EatShowSearchBean bean : list) {
                    TextView keyView = (TextView) getLayoutInflater().inflate(R.layout.view_eat_show_hot_key, mLayoutHotKeyItems, false);
                    keyView.setText(bean.getName());
                    // The tag carries the key to the default branch of onClick.
                    keyView.setTag(bean.getName());
                    keyView.setOnClickListener(EatShowSearchActivity.this);
                    mLayoutHotKeyItems.addView(keyView);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, EatShowSearchActivity.this);
            }
        });
    }

    private void requestVideos() {
        // The page is copied into a final local, so each answer is judged by the page it requested
        // and not by mPageIndex when it arrives. A refresh during a slow load therefore still
        // leaves that load's answer handled as a later page.
        final int pageIndex = mPageIndex;
        MenyaApi.getInstance().searchVideos(mKey, pageIndex, mPageSize, new ListCallback<EatShowVideoListBean>() {
            @Override
            protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
            }

            @Override
            protected String getRootElementName() {
                return "videoItems";
            }

            @Override
            protected String getArrayElementName() {
                return "videoItem";
            }

            @Override
            public void onSuccess(List<EatShowVideoListBean> list) {
                // A first page hides the hot keys, shows the empty notice when no videos came
                // back, and ends the refresh indicator.
                if (pageIndex == 0) {
                    mLayoutHotKeys.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    mVideoAdapter.setItems(list, 1);
                    mNRResult.refreshComplete();
                } else if (list.isEmpty()) {
                    // An empty later page reports that no more data is left.
                    mNRResult.loadNoMoreData();
                } else {
                    mVideoAdapter.setItems(list, 2);
                    mNRResult.loadComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, EatShowSearchActivity.this);
                // Both indicators are stopped, since the failure may belong to either a refresh or
                // a load.
                mNRResult.refreshComplete();
                mNRResult.loadComplete();
            }
        });
    }
}
