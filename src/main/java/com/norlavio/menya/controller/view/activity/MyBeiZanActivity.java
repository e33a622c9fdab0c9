/*
 * Shows a paged list of the user's videos fetched from MenyaApi.enjoyMyVideos, ten items per
 * request, with each page appended to the list field that backs MyBeiZanAdapter. A pull-down
 * clears that list and reloads from page 0, and a pull-up advances pageindex and appends the next
 * page. Every request ends by closing both the header and the footer refresh indicators, whether
 * it succeeds or fails. pageindex is the only paging state, and the failure path steps it back so
 * a failed page is requested again.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.VideoItem;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.adapter.MyBeiZanAdapter;
import com.norlavio.menya.view.MessageToast;
import com.norlavio.menya.view.pollTo.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 被赞过的
 */
public class MyBeiZanActivity extends Activity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout layout_common_title;
    private TextView tv_common_title;
    private LinearLayout iconback;

    private PullToRefreshView pullToRefreshView;

    private ListView listView;
    private MyBeiZanAdapter myBeiZanAdapter;
    /**
     * Zero-based page to request. refresh sets it to 0, a footer pull adds one, and a failed
     * request takes one back, never below 0.
     */
    private int pageindex = 0;
    /**
     * Page size sent with every request, fixed at 10.
     */
    private int pagesize = 10;
    /**
     * Rows handed to MyBeiZanAdapter. fillList appends to it and onHeaderRefresh clears it, and
     * each follows up with notifyDataSetChanged.
     */
    private ArrayList<VideoItem> list = new ArrayList<VideoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beizanguo);
        init();
    }

    public void init() {

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshLayout);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        layout_common_title = (LinearLayout) findViewById(R.id.layout_common_title);
        layout_common_title.setBackgroundResource(R.color.top_bg);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("被赞过的");

        iconback = (LinearLayout) findViewById(R.id.common_back_btn);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listview);

        myBeiZanAdapter = new MyBeiZanAdapter(this, list);
        listView.setAdapter(myBeiZanAdapter);

        // Starts the first load at page 0 with the header indicator shown. The list is still empty
        // here, so nothing needs clearing.
        refresh();

    }

    /**
     * 获取我的视频列表
     *
     * @param pageIndex
     * @param pageSize
     */
    public void getMyvideo(int pageIndex, int pageSize) {
        // Requests one page. The overridden methods name the bean class and the root and array
        // element names used to turn the reply into VideoItems.
        MenyaApi.getInstance().enjoyMyVideos(pageIndex, pageSize,
                new ListCallback<VideoItem>() {
                    @Override
                    protected Class<VideoItem> getBeanClass() {
                        return VideoItem.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "videoItem";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "videoItems";
                    }

                    @Override
                    public void onSuccess(List<VideoItem> list) {
                        // Appends the page, then closes both indicators, because the callback does
                        // not know whether a header pull or a footer pull started the request.
                        fillList(list);
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void onFailure(String error) {
                        MessageToast.makeText(MyBeiZanActivity.this, error, 1500).show();
                        // The page was not loaded: a footer load asks for it again next time.
                        if (pageindex > 0)
                            pageindex--;
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void onBefore() {
                    }
                });
    }


    private void fillList(List<VideoItem> list) {
        // An empty page only shows a no-data toast and leaves the list unchanged. This happens for
        // a first load with no items or a pull-up past the last page.
        if (list.size() <= 0) {
            MessageToast.makeText(this, "╮(￣▽￣)╭\n\n暂无数据", 1500).show();
        } else {
            this.list.addAll(list);
            myBeiZanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets to page 0 and shows the header indicator before fetching. It does not clear the list,
     * so a caller that already has rows must clear them first, as onHeaderRefresh does.
     */
    public void refresh() {
        pageindex = 0;
        pullToRefreshView.headerRefreshing();
        getData();
    }

    public void getData() {
        getMyvideo(pageindex, pagesize);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before fetching. After the first load of page 0, the first
        // pull-up requests page 1.
        pageindex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down empties the accumulated items before going back to page 0. fillList only
        // ever appends, so without this every row already shown would be added a second time.
        list.clear();
        myBeiZanAdapter.notifyDataSetChanged();
        refresh();
    }

}
