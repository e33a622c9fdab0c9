/*
 * Lets the user pick a video topic and returns it to the caller as a "topic" extra. The
 * BaseActivity hooks drive it: onInitialize requests the recommended labels, whose success
 * callback builds the two-column grid and its item listener, while onInitializeView wires the
 * cancel button and the keyboard's search action. Picking a label finishes with result code 1,
 * submitting typed text with code 2, and cancel with no result set.
 */
package com.norlavio.menya.controller.view.activity;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.TopicLabelBean;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.adapter.VideoTopicAdapter;

import java.util.List;

import me.tommy.libBase.ui.BaseActivity;
import me.tommy.libBase.view.recyclerview.NRecyclerView;

public class VideoTopicActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.et_video_custom_topic)
    EditText mEtCustomTopic;
    @InjectView(R.id.tv_topic_cancel)
    TextView mTvCancel;
    private VideoTopicAdapter mTopicAdapter;

    @InjectView(R.id.view_topic_list)
    NRecyclerView mRVTopicList;

    @Override
    public String getPageName() {
        return "话题";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_video_topic;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onInitialize() {
        getVideoTopicData();
    }

    @Override
    public void onInitializeView() {
        mTvCancel.setOnClickListener(this);
        // The edit text is registered for clicks too, but onClick has no case for its ID, so those
        // clicks fall to default and do nothing.
        mEtCustomTopic.setOnClickListener(this);
        //自定义话题的回车事件
        mEtCustomTopic.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击的是软键盘的搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    returnCustomTopic();
                }
                // Returning false leaves the keyboard's default handling in place.
                return false;
            }
        });
    }

    private void returnCustomTopic(){
        Intent intent = new Intent();
        // The typed text is returned as is, including an empty string.
        intent.putExtra("topic",mEtCustomTopic.getText().toString());
        // Code 2 marks a typed topic, as opposed to code 1 for a picked label.
        VideoTopicActivity.this.setResult(2, intent);
        finish();
    }

    /**
     * 推荐话题数据请求事件
     */
    private void getVideoTopicData() {
        MenyaApi.getInstance().uploadVideoLabels(new ListCallback<TopicLabelBean>() {
            @Override
            protected Class<TopicLabelBean> getBeanClass() {
                return TopicLabelBean.class;
            }

            // These two names tell the list callback which root element holds the labels and what
            // each item element is called.
            @Override
            protected String getArrayElementName() {
                return "labelItem";
            }

            @Override
            protected String getRootElementName() {
                return "labelItems";
            }

            @Override
            public void onSuccess(List<TopicLabelBean> list) {
                showVideoTopicList(list);
            }

            // A failed request is ignored: no message is shown and the list stays empty.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    private void showVideoTopicList(List<TopicLabelBean> values){
        mTopicAdapter = new VideoTopicAdapter(values);
        // Pull-to-load and pull-to-refresh are off, so the labels come from this single request.
        mRVTopicList.setLoadDataScrollable(true);
        mRVTopicList.setPullLoadEnable(false);
        mRVTopicList.setPullRefreshEnable(false);
        mRVTopicList.setAdapter(mTopicAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout does not move items to close gaps between the two
        // columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRVTopicList.setLayoutManager(staggeredGridLayoutManager);
        mTopicAdapter.setmOnItemClickListener(new VideoTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(View view,TopicLabelBean bean, int Position) {
                Intent intent = new Intent();
                // The label's name is returned, and the screen closes on the first tap.
                intent.putExtra("topic",bean.getName());
                VideoTopicActivity.this.setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_topic_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
