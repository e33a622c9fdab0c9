/*
 * Shows a paged list of the user's video comments from MenyaApi.myVideoCommentList, ten per
 * request, parsed as VideoItems and appended to the list field behind MyCommentAdapter. A
 * pull-down clears the list and reloads page 0, and a pull-up increments pageindex and appends the
 * next page. Both refresh indicators are closed after every reply, whether it succeeds or fails. A
 * failed request takes pageindex back by one so the same page is asked for again.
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
import com.norlavio.menya.controller.view.adapter.MyCommentAdapter;
import com.norlavio.menya.view.MessageToast;
import com.norlavio.menya.view.pollTo.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentActivity extends Activity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout layout_common_title;
    private TextView tv_common_title;
    private LinearLayout iconback;

    private PullToRefreshView pullToRefreshView;


    private ListView listView;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Zero-based page to request. It goes back to 0 on refresh, up by one on a footer pull, and
     * down by one when a request fails, stopping at 0.
     */
    private int pageindex = 0;
    /**
     * Fixed number of comments asked for per request.
     */
    private int pagesize = 10;
    /**
     * Rows given to MyCommentAdapter. They are appended by fillList and cleared by
     * onHeaderRefresh, with the adapter notified each time.
     */
    private ArrayList<VideoItem> list = new ArrayList<VideoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        init();
    }

    public void init() {

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshLayout);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        layout_common_title = (LinearLayout) findViewById(R.id.layout_common_title);
        layout_common_title.setBackgroundResource(R.color.top_bg);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("我的评论");

        iconback = (LinearLayout) findViewById(R.id.common_back_btn);
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        myCommentAdapter = new MyCommentAdapter(this, list);
        listView.setAdapter(myCommentAdapter);
        // Initial load of page 0. The list starts empty, so no clear is needed before it.
        refresh();
    }

    /**
     * 获取我的视频评论列表
     *
     * @param pageIndex
     * @param pageSize
     */
    public void getMycomment(int pageIndex, int pageSize) {
        // One page request. The comment items are read from the commentItems root and commentItem
        // elements into VideoItem beans.
        MenyaApi.getInstance().myVideoCommentList(pageIndex, pageSize,
                new ListCallback<VideoItem>() {
                    @Override
                    protected Class<VideoItem> getBeanClass() {
                        return VideoItem.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "commentItem";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "commentItems";
                    }

                    @Override
                    public void onSuccess(List<VideoItem> list) {
                        // Closes both the header and the footer indicators, since either gesture
                        // may have triggered this request.
                        fillList(list);
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void onFailure(String error) {
                        MessageToast.makeText(MyCommentActivity.this, error, 1500).show();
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
        // A page with no comments shows the no-data toast and adds nothing. An example is a
        // pull-up after the last page has already been loaded.
        if (list.size() <= 0) {
            MessageToast.makeText(this, "╮(￣▽￣)╭\n\n暂无数据", 1500).show();
        } else {
            this.list.addAll(list);
            myCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes back to page 0 and shows the header indicator, but keeps existing rows. onHeaderRefresh
     * clears them before calling this.
     */
    public void refresh() {
        pageindex = 0;
        pullToRefreshView.headerRefreshing();
        getData();
    }

    public void getData() {
        getMycomment(pageindex, pagesize);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before fetching, so the first pull-up after the initial page 0 asks for page
        // 1.
        pageindex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the loaded comments before reloading page 0. fillList only appends, so skipping
        // this would show every comment twice.
        list.clear();
        myCommentAdapter.notifyDataSetChanged();
        refresh();
    }

}
