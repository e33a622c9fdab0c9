/*
 * Shows the comments for one video in a pull-to-refresh list and lets a signed-in user post a new
 * one. onInitialize reads the video id from the arguments and builds the list adapter.
 * onInitializeView wires the refresh gesture and the keyboard send action, then starts the first
 * load. Each load makes the same request and replaces the whole list, and a successful post clears
 * the input and reloads. With no current user, sending opens AuthorizeActivity instead of posting.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.ProductCommentListBinding;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.VideoComment;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.activity.AuthorizeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.ui.Callback;

public class ProductCommentLayer extends BindingChildLayer<HomeActivity, ProductCommentListBinding> {
    /**
     * Read from the arguments and used by every load and post.
     */
    private String videoId;
    private BaseDataAdapter<VideoComment> adapter;
    public static final String PARAMS_VIDEO_ID = "params_video_id";

    public ProductCommentLayer() {
        setTitle("评论");
    }
    @Override
    public Command makeLeftCommand() {
        return null;
    }

    /**
     * The close icon runs the same back event as the back action, so both hide the keyboard before
     * the layer exits.
     */
    @Override
    public Command makeRightCommand() {
        return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_close))
                .setClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        getBackEvent().invoke();
                    }
                });
    }

    @Override protected Callback makeBackEvent() {
        return new Callback() {
            @Override public void invoke() {
                hideInputMethod(viewBinding.contentEdit);
                playExitAnimation();
            }
        };
    }

    @Override
    protected int getChildLayerContainerRID() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "视频评论页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_product_comment_list;
    }

    @Override
    public void onInitialize() {
        videoId = getArguments().getString(PARAMS_VIDEO_ID);
        // A row reuses convertView when one is given and inflates a new item layout only when it
        // is null. Every field is rebound on each call, so a reused row never keeps the text or
        // avatar of an earlier comment.
        adapter = new BaseDataAdapter<VideoComment>() {
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                if(convertView == null) {
                    convertView = View.inflate(viewGroup.getContext(), R.layout.view_lv_item_video_comment, null);
                }
                VideoComment videoComment = getItem(position);
                ((TextView) ViewUtil.findView(convertView, R.id.view_lv_item_product_comment_tv_name)).setText(videoComment.getNickName());
                ((TextView) ViewUtil.findView(convertView, R.id.view_lv_item_product_comment_tv_content)).setText(videoComment.getContent());
                ((TextView) ViewUtil.findView(convertView, R.id.view_lv_item_product_comment_tv_date)).setText(videoComment.getDate());
                MenyaApi.getInstance().getImageWithHolder(videoComment.getAvatarURL(), null,
                        (ImageView) ViewUtil.findView(convertView, R.id.view_lv_item_product_comment_iv_avatar), R.drawable.img_placeholder);
                return convertView;
            }
        };
    }

    @Override
    public void onInitializeView() {
        viewBinding.refreshLayout.setColorSchemeResources(R.color.theme, R.color.theme_blue, R.color.theme_green, R.color.theme_pink);
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestVideoComments();
            }
        });
        viewBinding.contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the send action submits; returning false leaves the event unconsumed so the
                // default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    hideInputMethod(textView);
                    submitComment(textView.getText().toString());
                }
                return false;
            }
        });
        // Pads the top by the title bar height so the list starts below the title bar.
        getView().setPadding(0, (int) getRootActivity().getTitleBarHeight(),0,0);
        viewBinding.commentList.setAdapter(adapter);
        // The spinner is turned on by hand for the first load, because setRefreshing does not call
        // the refresh listener.
        viewBinding.refreshLayout.setRefreshing(true);
        requestVideoComments();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After sign-in only the shopping cart is refreshed; the comment typed earlier is not
        // posted until the user sends it again.
        if(requestCode == AuthorizeActivity.REQUEST) {//登陆完成
            getRootActivity().refreshShoppingCart();
        }
    }

    /**
     * Sign-in comes first: with no current user the text is not posted, and the authorize screen
     * opens for a result handled in onActivityResult.
     */
    private void submitComment(String content) {
        if(Environment.getInstance().getCurrentUser() == null) {
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class), AuthorizeActivity.REQUEST);
        }
        else {
            MenyaApi.getInstance().postVideoCommentItem(videoId, content, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    SnackbarHelper.currentInstance().showShort("已发表");
                    viewBinding.contentEdit.setText(null);
                    requestVideoComments();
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
    }

    private void requestVideoComments() {

        // The two element names tell the paging callback where the comment array sits in the
        // response, from the root element down to each item.
        PageCallback<VideoComment> callback = new PageCallback<VideoComment>() {
            @Override
            protected Class<VideoComment> getBeanClass() {
                return VideoComment.class;
            }

            @Override
            protected String getArrayElementName() {
                return "VideoCommentItemResult";
            }

            @Override
            protected String getRootElementName() {
                return "VideoCommentItemResults";
            }

            @Override
            public void onSuccess(Page<VideoComment> page) {
                fillData(page);
            }

            @Override
            public void onBefore() {
                // The spinner is turned off only here, not in onSuccess or onFailure.
                viewBinding.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                SnackbarHelper.currentInstance().showShort(message);
            }
        };
        // Always passes 0 and 50, so every refresh asks for the same range and its result replaces
        // the list.
        MenyaApi.getInstance().videoCommentItems(videoId, 0, 50, callback);
    }

    private void fillData(Page<VideoComment> page) {
        // Replaces the data rather than appending to it, so the adapter only holds the range
        // loaded last.
        adapter.setDataSource(page.getList());
        adapter.notifyDataSetChanged();
    }

    private void hideInputMethod(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports that it is active.
        if(manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
