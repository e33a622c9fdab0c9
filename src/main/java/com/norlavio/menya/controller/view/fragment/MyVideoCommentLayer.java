/*
 * Lists the user's own video comments and opens the comment page of a tapped comment's video as a
 * child layer. onInitialize builds the row adapter. onInitializeView attaches it through the data
 * binding, wires the tap handler, requests one page of comments and adds an optional footer.
 * fillData puts the page's list into the adapter in place of any earlier data. Opening a child
 * layer fades the list out and shows a mask, and the regain callback set on that layer undoes both
 * and removes it.
 */
package com.norlavio.menya.controller.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.MyVideoCommentBinding;
import com.norlavio.menya.bean.MyVideoComment;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.utils.SnackbarHelper;

public class MyVideoCommentLayer extends BindingChildLayer<BaseContainerActivity, MyVideoCommentBinding>{

    /**
     * Built in onInitialize and filled only by fillData; the tap handler reads the tapped comment
     * from it.
     */
    private BaseDataAdapter<MyVideoComment> adapter;

    public MyVideoCommentLayer() {
        setTitle("我的评论");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBackEvent().invoke();
            }
        });
    } //end makeLeftCommand

    @Override
    protected Command makeRightCommand() {
        return null;
    } //end makeRightCommand

    @Override
    protected int getChildLayerContainerRID() {
        // A real container id is returned here because this layer opens child layers through
        // showVideoCommendLayer.
        return R.id.lay_my_video_comment_layout_child_container;
    }

    @Override
    public String getPageName() {
        return "我的评论页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_my_video_comment;
    }

    @Override
    public void onInitialize() {
        adapter = new BaseDataAdapter<MyVideoComment>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row view is inflated only when none is passed in for reuse; every field below
                // is rewritten either way.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_my_video_comment, null);
                } //end if
                final View view = convertView;
                MyVideoComment comment = getItem(position);
                ((TextView) ViewUtil.findView(view, R.id.v_lv_my_video_comment_tv_name)).setText(comment.getVideoTitle());
                ((TextView) ViewUtil.findView(view, R.id.v_lv_my_video_comment_tv_date)).setText(comment.getDate());
                ((TextView) ViewUtil.findView(view, R.id.v_lv_my_video_comment_tv_content)).setText(comment.getContent());

                // The preview image loads from the video's image URL, with img_placeholder as the
                // holder drawable.
                MenyaApi.getInstance().getImageWithHolder(comment.getVideoImageURL(), null,
                        (ImageView) ViewUtil.findView(view, R.id.v_lv_my_video_comment_iv_preview), R.drawable.img_placeholder);
                return view;
            } //end getView
        }; //end adapter
    } //end onInitialize

    @Override
    public void onInitializeView() {
        viewBinding.lvMyVideoComment.setAdapter(adapter);
        viewBinding.lvMyVideoComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to the adapter index, since the only extra view is a
                // footer after the data rows, and it takes no click.
                MyVideoComment comment = adapter.getItem(position);
                showVideoCommendLayer(comment.getVideoId());
            }
        });
        // Called once here with fixed arguments 0 and 30; no other code in this layer requests
        // more.
        requestMyVideoComment();

        if(Environment.getInstance().hasNavigationBar()) {
            View footer = new View(getActivity());
            footer.setLayoutParams(new AbsListView.LayoutParams(0,Environment.getInstance().getNavigationBarHeight()));
            // The blank footer is no comment, so the list takes no click on it.
            viewBinding.lvMyVideoComment.addFooterView(footer, null, false);
        } //end if
    } //end onInitializeView

    /**
     * Replaces the adapter's data with this page's list rather than appending to it, then redraws.
     */
    private void fillData(Page<MyVideoComment> page) {
        // 填入数据列表
        adapter.setDataSource(page.getList());
        adapter.notifyDataSetChanged();
    } //end fillData

    private void requestMyVideoComment() {
        MenyaApi.getInstance().myVideoComments(0, 30, new PageCallback<MyVideoComment>() {

            @Override
            protected Class<MyVideoComment> getBeanClass() {
                return MyVideoComment.class;
            } //end getBeanClass

            @Override
            protected String getArrayElementName() {
                return "VideoCommentResult";
            } //end getArrayElementName

            @Override
            protected String getRootElementName() {
                // The page sits under VideoCommentResults and its items under VideoCommentResult
                // elements.
                return "VideoCommentResults"; // Page对象单根元素
            }

            @Override
            public void onSuccess(Page<MyVideoComment> page) {
                fillData(page);
            } //end onSuccess

            @Override
            public void onFailure(String errorMsg) {
                // On failure the list keeps its previous rows.
                SnackbarHelper.currentInstance().showShort(errorMsg);
            } //end onFailure
        });
    } //end requestMyVideoComment

    /**
     * 评论详情页
     */
    private void showVideoCommendLayer(String videoId) {
        // Declared final because the regain callback below removes this same instance.
        final ProductCommentLayer layer = new ProductCommentLayer();
        Bundle params = new Bundle();
        // The video id is handed over under the params_video_id key in the layer's arguments.
        params.putString("params_video_id", videoId);
        layer.setArguments(params);

        // Runs when the child layer gives control back: this layer is regained and the child is
        // removed first, then the list fades back in over 300 ms and the mask is hidden.
        layer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                getRootActivity().regainMainLayer(MyVideoCommentLayer.this);
                getRootActivity().removeChildLayer(layer);
                YoYo.with(Techniques.FadeIn).duration(300L).playOn(viewBinding.lvMyVideoComment);
                viewBinding.vChildMask.setVisibility(View.GONE);
            }
        });

        // 打开一个子Layer效果处理
        YoYo.with(Techniques.FadeOut).duration(300L).playOn(viewBinding.lvMyVideoComment);
        // The list fades out over 300 ms and the mask is shown before the child layer is
        // displayed; the regain callback reverses both.
        viewBinding.vChildMask.setVisibility(View.VISIBLE);

        getRootActivity().showChildLayer(layer);
    } //end showVideoCommendLayer

} //end MyVideoCommentLayer
