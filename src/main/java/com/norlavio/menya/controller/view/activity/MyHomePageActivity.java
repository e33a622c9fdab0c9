/*
 * Shows the profile page of the customer whose number arrives in the "cust_no" extra: header text
 * and counts from the mySelf call, a blurred copy of the portrait as the background, and a paged
 * two-column grid of that customer's videos. onInitializeView compares the signed-in user with
 * cust_no and picks one of three cases, setting mViewType to 1, 2 or 3 for the grid adapter.
 * Paging shares mPageIndex, mPageSize and mVideoItems: refresh() goes back to page 0, load() moves
 * forward, and a failed load moves back. A click on guanzhu calls followMember or unfollowMember
 * and then fetches the header again, so its icon tracks the server's is_gz flag.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowVideoListBean;
import com.norlavio.menya.bean.MySelf;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.adapter.StaggeredListAdapter;
import com.norlavio.menya.view.BitmapBlur;
import com.norlavio.menya.view.MarqueeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import me.tommy.libBase.ui.BaseActivity;
import me.tommy.libBase.utils.ToastUtils;
import me.tommy.libBase.view.recyclerview.NRecyclerView;
import me.tommy.libBase.view.recyclerview.listener.RecyclerViewListeners;

public class MyHomePageActivity extends BaseActivity implements OnClickListener,
        RecyclerViewListeners.OnRefreshAndLoadingListener {

    /**
     * These fields are package-private because MyHomePageActivity$$ViewInjector writes them
     * directly from the same package.
     */
    @InjectView(R.id.iv_my_info_back) ImageView image_back;
    @InjectView(R.id.myportrait) RoundedImageView myportrait;
    @InjectView(R.id.imageview) ImageView imageview;
    @InjectView(R.id.name) TextView name;
    @InjectView(R.id.gexingqianming) MarqueeTextView gexingqianming;
    @InjectView(R.id.guanzhu) ImageView guanzhu;
    @InjectView(R.id.guanzhu_number) TextView guanzhu_number;
    @InjectView(R.id.fenshi_number) TextView fenshi_number;
    @InjectView(R.id.zan_number) TextView zan_number;
    @InjectView(R.id.view_recycler_my_hot_video) NRecyclerView mNRecyclerVideo;
    @InjectView(R.id.bianji) ImageView bianji;
    @InjectView(R.id.tv_empty_page) TextView mTvEmptyPage;

    /**
     * Written by Task on its background thread and read by the handler on the main thread once the
     * download ends. It stays null when the download fails.
     */
    private Bitmap bitmap;
    /**
     * Customer number of the profile being shown, taken from the intent; every profile, video,
     * delete and follow request uses it.
     */
    private String cust_no;
    private TranslateAnimation HiddenAmin;
    private PopupWindow popWindow;
    private UserInfo userInfo;
    /**
     * Latest header result; its is_gz flag decides between following and unfollowing on a guanzhu
     * click. It is null until the first mySelf response arrives.
     */
    private MySelf mSelfReturn;
    private String type;

    private StaggeredListAdapter mVideoAdapter;
    /**
     * Holds only the page returned by the latest request, not the whole list; the adapter's
     * setItems decides how each page joins the rows already shown.
     */
    private List<EatShowVideoListBean> mVideoItems;
    /**
     * Zero-based page number sent to myVideos; for example, after two successful loads it is 2.
     */
    private int mPageIndex = 0;
    private int mPageSize = 20;
    /**
     * Keeps the value 1 for a visitor who is not signed in; onInitializeView changes it to 2 or 3
     * before the first video request.
     */
    private int mViewType = 1;

    @Override public String getPageName() {
        return "个人介绍";
    }

    @Override public int getContentViewResourceId() {
        return R.layout.activity_home_page;
    }

    /**
     * Created in a field initializer of the activity, so it is bound to the main thread's looper
     * and may update imageview.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message message){
            switch (message.what) {
                // The only code sent here is 0x123, posted by Task.onPostExecute.
                case 0x123:
                    imageview.setImageBitmap(bitmap);//在Imageview显示bitmap位图图片
                    // The downloaded portrait is blurred with radius 25; when the download gave
                    // null, the ic_product_detail_yys drawable is blurred instead, so the
                    // background is never left without an image.
                    if (bitmap != null) {
                        Bitmap blurBitmap = BitmapBlur.blur(MyHomePageActivity.this, bitmap, 25);
                        imageview.setImageBitmap(blurBitmap);
                    } else {
                        Bitmap bitmapin = BitmapFactory.decodeResource(getResources(), R.drawable.ic_product_detail_yys);
                        Bitmap blurBitmap = BitmapBlur.blur(MyHomePageActivity.this, bitmapin, 25);
                        imageview.setImageBitmap(blurBitmap);
                    }
            }
        };
    };

    @Override public void onInitialize() {
        // onInitializeView and every request use cust_no as read here.
        cust_no = getIntent().getStringExtra("cust_no");
    }

    @Override public void onInitializeView() {
        image_back.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        gexingqianming.setFocusable(true);
        gexingqianming.requestFocus();
        Display display = getWindowManager().getDefaultDisplay();
        final ViewGroup.LayoutParams layoutParams = gexingqianming.getLayoutParams();
        // The signature view gets two thirds of the display width; for example, a 1080-pixel-wide
        // display gives 1080 * 2 / 3 = 720.
        layoutParams.width = display.getWidth() * 2 / 3;
        gexingqianming.setWidth(layoutParams.width);
        bianji.setOnClickListener(this);

        // Signed out: the header is requested with an empty viewer id and bianji is hidden. Signed
        // in: the viewer's id goes with the request, and a match with cust_no marks the page as
        // the viewer's own.
        if (Environment.getInstance().getCurrentUser() == null) {
            getMyself(cust_no, "");
            initMyHotVideoList();
            bianji.setVisibility(View.GONE);

        } else {
            getMyself(cust_no, Environment.getInstance().getCurrentUser().getId());

            if (Environment.getInstance().getCurrentUser().getId().equals(cust_no)) {
                bianji.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps guanzhu's space in the layout. On the viewer's
                // own page requestUserInfo also runs, so bianji has data to pass on.
                guanzhu.setVisibility(View.INVISIBLE);
                mViewType = 3;
                requestUserInfo();
                initMyHotVideoList();
            } else {
                mViewType = 2;
                initMyHotVideoList();
                bianji.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查看主页
     */
    private void getMyself(String cust_no, String count_no) {
        // The result is kept in mSelfReturn before it is shown, because the guanzhu click reads
        // is_gz from it.
        MenyaApi.getInstance().mySelf(cust_no, count_no, new BeanCallback<MySelf>() {
            @Override protected Class<MySelf> getBeanClass() {
                return MySelf.class;
            }

            @Override public void onSuccess(final MySelf mSelf) {
                mSelfReturn = mSelf;
                showMyself(mSelf);
            }

            @Override public void onFailure(final String error) {
                Toast.makeText(MyHomePageActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from a MySelf and trims each text value. It then starts a new Task for
     * icon_path; since each follow or unfollow fetches the header again, the background is
     * downloaded and blurred again each time.
     */
    public void showMyself(MySelf mySelf) {
        MenyaApi.getInstance()
            .getImageWithHolder(mySelf.icon_path, null, myportrait, R.drawable.ic_product_detail_yys);
        gexingqianming.setText(mySelf.signature.trim());
        name.setText(mySelf.nick_name.trim());
        guanzhu_number.setText(mySelf.gz_num.trim());
        fenshi_number.setText(mySelf.fans_num.trim());
        zan_number.setText(mySelf.enjoy_video_num.trim());


        // is_gz picks which of two drawables guanzhu shows.
        if (mySelf.is_gz) {
            guanzhu.setImageResource(R.drawable.icon_ugc_qxgz);
        } else {
            guanzhu.setImageResource(R.drawable.icon_ugc_jgz);
        }
        new Task().execute(mySelf.icon_path);
    }

    /**
     * Downloads the portrait with GetImageInputStream off the main thread, stores it in the shared
     * bitmap field, and then notifies the handler.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the main thread; the message just hands the drawing to
            // the handler's 0x123 case.
            Message message = new Message();
            message.what = 0x123;
            handler.sendMessage(message);
        }

    }

    /**
     * 获取个人精彩视频列表
     */
    private void initMyHotVideoList() {

        // Requests the first page; the callback reads a "videoItems" root holding "videoItem"
        // elements. On success the whole grid is built by showMyHotVideoList.
        MenyaApi.getInstance().myVideos(cust_no, mPageIndex, mPageSize, new ListCallback<EatShowVideoListBean>() {
            @Override protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
            }

            @Override protected String getArrayElementName() {
                return "videoItem";
            }

            @Override protected String getRootElementName() {
                return "videoItems";
            }

            @Override public void onSuccess(List<EatShowVideoListBean> videos) {
                mVideoItems = videos;
                showMyHotVideoList();
            }

            @Override public void onFailure(String error) {
                ToastUtils.showToast(error, MyHomePageActivity.this);
            }
        });
    }

    /**
     * 加载更多
     */
    public void getLoadEatShowVideoListDate() {

        // Uses the mPageIndex that load() has already advanced. On success the page goes to
        // loadData, which appends or ends paging.
        MenyaApi.getInstance().myVideos(cust_no, mPageIndex, mPageSize, new ListCallback<EatShowVideoListBean>() {
            @Override protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
            }

            @Override protected String getArrayElementName() {
                return "videoItem";
            }

            @Override protected String getRootElementName() {
                return "videoItems";
            }

            @Override public void onSuccess(final List<EatShowVideoListBean> videos) {
                mVideoItems = videos;

                loadData();
            }

            @Override public void onFailure(String error) {
                ToastUtils.showToast(error, MyHomePageActivity.this);
                // The page was not loaded, so the next load asks for it again.
                mPageIndex--;
                mNRecyclerVideo.loadComplete();
            }
        });
    }

    public void getRefreshEatShowVideoListDate() {

        // Runs with mPageIndex reset to 0 by refresh(). A failure only stops the refresh indicator
        // and leaves the rows already shown.
        MenyaApi.getInstance().myVideos(cust_no, mPageIndex, mPageSize, new ListCallback<EatShowVideoListBean>() {
            @Override protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
            }

            @Override protected String getArrayElementName() {
                return "videoItem";
            }

            @Override protected String getRootElementName() {
                return "videoItems";
            }

            @Override public void onSuccess(final List<EatShowVideoListBean> videos) {
                mVideoItems = videos;

                refreshData();
            }

            @Override public void onFailure(String error) {
                ToastUtils.showToast(error, MyHomePageActivity.this);
                mNRecyclerVideo.refreshComplete();
            }
        });
    }

    private void showMyHotVideoList() {
        // The refresh and load listeners are attached only here, so an empty first page hides the
        // recycler and shows mTvEmptyPage, and no paging starts.
        if (!mVideoItems.isEmpty() && mVideoItems.size() > 0) {

            mNRecyclerVideo.setOnRefreshAndLoadingListener(this);
            mNRecyclerVideo.setLoadDataScrollable(true);

            mVideoAdapter = new StaggeredListAdapter(this, mVideoItems, mViewType);
            mNRecyclerVideo.setAdapter(mVideoAdapter);
            // Two vertical columns of varying height. GAP_HANDLING_NONE keeps the layout manager
            // from moving items around to close gaps between the columns.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mNRecyclerVideo.setLayoutManager(manager);

            mVideoAdapter.setmOnItemClickListener(new StaggeredListAdapter.OnItemClickListener() {

                @Override
                public void onItemImageClick(View view, EatShowVideoListBean videoListBean) {

                    Intent intent = new Intent();
                    // The video id goes to VideoActivity as a string extra under "videoid".
                    intent.putExtra("videoid", "" + videoListBean.getVideoId());
                    intent.setClass(MyHomePageActivity.this, VideoActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemPortraitClick(View view, EatShowVideoListBean videoListBean) {

                }

                @Override
                public void onItemDelete(View view, EatShowVideoListBean videoListBean, int pos) {
                    // The adapter position goes along so that a successful delete can remove that
                    // row locally.
                    showDeleteVideoDialog(videoListBean, pos);
                }
            });
        } else {
            mNRecyclerVideo.setVisibility(View.GONE);
            mTvEmptyPage.setVisibility(View.VISIBLE);
        }
    }

    // 删除视频
    private void deleteVideo(int videoId, final int itemPosition) {
        // On success the row at itemPosition is removed from the adapter without fetching the list
        // again; on failure only the error is shown.
        MenyaApi.getInstance().putIndexVideo(videoId, cust_no, new ResponseCallback() {
            @Override
            public void onSuccess(final Response response) {
                ToastUtils.showToast(response.getMessage(), MyHomePageActivity.this);
                deleteVideoRefresh(itemPosition);
            }

            @Override public void onFailure(String error) {
                ToastUtils.showToast(error, MyHomePageActivity.this);
            }
        });
    }

    // 基于PopubWindow的popup menu
    private void showDeleteVideoDialog(final EatShowVideoListBean videoListBean, final int itemPosition) {
        View popupView = View.inflate(this, R.layout.view_delete_video_popup, null);
        TextView deleteVideo = (TextView) popupView.findViewById(R.id.tv_popup_delete_video);
        TextView deleteCancel = (TextView) popupView.findViewById(R.id.tv_popup_delete_cancel);

        // A full-width popup, as tall as its content, shown at the bottom of the window above the
        // video list.
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);

        popWindow.setAnimationStyle(R.style.popup_anim_style);
        // A background drawable is set so that outside touches dismiss the popup on older platform
        // versions.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popWindow.showAtLocation(mNRecyclerVideo, Gravity.BOTTOM, 0, 0);
        popWindow.setContentView(popupView);

        deleteVideo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete request is sent and the popup is closed at once, without waiting for
                // the response.
                deleteVideo(videoListBean.getVideoId(), itemPosition);
                popWindow.dismiss();
            }
        });

        deleteCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    private void deleteVideoRefresh(int pos) {
        // deleteItem returns the remaining items, which replace mVideoItems. When none remain, the
        // empty view takes the recycler's place.
        mVideoItems = mVideoAdapter.deleteItem(pos);
        if (mVideoItems.isEmpty() || mVideoItems.size() <= 0) {
            mNRecyclerVideo.setVisibility(View.GONE);
            mTvEmptyPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>FunctionDescription:recycler view refresh</p>
     */
    @Override
    public void refresh() {
        // Going back to page 0 means a later load() continues from page 1.
        mPageIndex = 0;
        getRefreshEatShowVideoListDate();
    }

    private void refreshData() {
        // An empty refresh result leaves the adapter unchanged and only ends the refresh
        // indicator. Otherwise the adapter receives the page with mode 1.
        if (mVideoItems.size() == 0) {
            mNRecyclerVideo.refreshComplete();
        } else {
            mVideoAdapter.setItems(mVideoItems, 1);
            mNRecyclerVideo.refreshComplete();
        }
    }

    /**
     * <p>FunctionDescription:recycler view load</p>
     */
    @Override
    public void load() {
        // The index is advanced before the request, and the failure callback steps it back. For
        // example, index 2 becomes 3 for the request and returns to 2 if it fails.
        mPageIndex++;
        getLoadEatShowVideoListDate();
    }

    private void loadData() {

        // An empty page tells the recycler there is no more data, and mPageIndex stays at that
        // page's number. Otherwise the page goes to setItems with mode 2.
        if (mVideoItems.size() == 0) {
            mNRecyclerVideo.loadNoMoreData();
        } else {
            mVideoAdapter.setItems(mVideoItems, 2);
            mNRecyclerVideo.loadComplete();
        }
    }

    /**
     * Opens an HTTP connection with a 6000 ms connect timeout and caching off, then decodes the
     * response body into a Bitmap. Any exception, including a malformed or null URL, is printed
     * and gives null, which the handler replaces with the fallback drawable.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override public void onShow() {

    }

    @Override public void onHide() {

    }

    @Override public void onClick(View v) {
        // Dispatches the three click listeners that onInitializeView registered: iv_my_info_back,
        // bianji and guanzhu.
        switch (v.getId()) {
            case R.id.iv_my_info_back://back
                finish();
                break;

            case R.id.bianji://编辑
                Intent intent = new Intent(this, UserInfomationActivity.class);
                // Passes the UserInfo stored by updateUserInfoViews. bianji is visible only on the
                // viewer's own page, the only case in which requestUserInfo runs.
                intent.putExtra("bundle", userInfo);
                startActivity(intent);
                break;

            case R.id.guanzhu:
                // 判断用户是否授权
                if (Environment.getInstance().getCurrentUser() == null) {
                    Intent mIntent = new Intent(MyHomePageActivity.this, AuthorizeActivity.class);
                    startActivityForResult(mIntent, AuthorizeActivity.REQUEST);
                } else {
                    // A true is_gz asks for confirmation before cellFollow. A false is_gz, or no
                    // header result yet, calls AddFollow directly.
                    if (mSelfReturn != null && mSelfReturn.is_gz) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(MyHomePageActivity.this);
                        builder.setMessage("确定取消关注吗?");
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cellFollow(cust_no);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    } else {
                        AddFollow(cust_no);
                    }
                }

                break;
        }
    }

    /**
     * 关注
     */
    public void AddFollow(String cust_no) {
        // On success the header is fetched again with the signed-in user's id, so is_gz, the
        // counts and the icon reflect the change. The activity's cust_no field is used for that
        // fetch, not the parameter.
        MenyaApi.getInstance().followMember(cust_no, new ResponseCallback() {
            @Override public void onSuccess(Response response) {
                getMyself(MyHomePageActivity.this.cust_no, Environment.getInstance().getCurrentUser().getId());
            }

            @Override public void onFailure(String error) {
                Toast.makeText(MyHomePageActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消关注
     */
    public void cellFollow(String cust_no) {

        // Mirrors AddFollow with unfollowMember, fetching the header again after success.
        MenyaApi.getInstance().unfollowMember(cust_no, new ResponseCallback() {
            @Override public void onSuccess(Response response) {
                getMyself(MyHomePageActivity.this.cust_no, Environment.getInstance().getCurrentUser().getId());
            }

            @Override public void onFailure(String error) {
                Toast.makeText(MyHomePageActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestUserInfo() {
        // memberCenter takes no customer number, so it describes the signed-in user. That is why
        // it runs only when the page is the viewer's own.
        MenyaApi.getInstance().memberCenter(new BeanCallback<UserInfo>() {
            @Override
            protected Class<UserInfo> getBeanClass() {
                return UserInfo.class;
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                updateUserInfoViews(userInfo);
            }

            @Override
            public void onFailure(final String error) {
                Toast.makeText(MyHomePageActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void updateUserInfoViews(final UserInfo userInfo){
        // Only stores the result for the bianji click; no view changes here.
        this.userInfo = userInfo;
    }

}
