/*
 * Shows one video with the uploader's counts, a pageable comment list under it and a danmaku
 * overlay fed from the same comments, plus follow, like, comment, report and share actions.
 * onCreate wires the views in init, which requests the video details and the first comment page.
 * The video callback runs showDetailsLayer, then inits, which starts playback, loads up to 1000
 * comments for the danmaku and fetches the counts. The counts fill shuzi, fsshuzi, plshuzi and
 * iszan, and each later successful action adjusts them locally. Actions that need a signed-in user
 * open AuthorizeActivity instead when no user is present.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Comment;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.Video;
import com.norlavio.menya.bean.VideoCount;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.view.adapter.Commentadapter;
import com.norlavio.menya.view.BitmapBlur;
import com.norlavio.menya.view.CommonVideoView;
import com.norlavio.menya.view.DanmakuController;
import com.norlavio.menya.view.piaoxin.HeartLayout;
import com.norlavio.menya.view.pollTo.PullToRefreshView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import me.tommy.libBase.utils.ToastUtils;
import master.flame.danmaku.controller.IDanmakuView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoActivity extends Activity implements OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private CommonVideoView videoView;
    private ImageView image_back;
    private TextView title;
    private TextView nick_name;
    private TextView fensi_number;
    private TextView look_num;
    private ImageView image_gz;
    private TextView text_dz;
    private TextView text_pl;
    private LinearLayout image_dz;
    private ImageView image_fx;
    private EditText edittext;
    private ListView listview;
    private LinearLayout footer;
    private LinearLayout hearderViewLayout;
    /**
     * Static so that danmuhide and danmushow can reach it without an instance; it holds the view
     * found by the most recent init.
     */
    public static IDanmakuView mDanmakuView;
    /**
     * Rewritten by the pre-draw listener in init before every frame, so it holds the latest
     * measured height of the top title block.
     */
    public static int heights = 0;
    private DanmakuController mDanmuControl;
    private boolean showDanmaku;
    private String content;
    private String videoid;
    private ImageView danmu;  //弹幕开启图标
    private ImageView danmu_no;//弹幕关闭图标
    private LinearLayout layout;
    private TranslateAnimation HiddenAmin;
    private RoundedImageView myportrait;
    private int height;
    private int width;
    private boolean iszan;
    private String cust_no;
    private Comment comment;
    private Commentadapter commentadapter;
    private LinearLayout layout1;
    private FrameLayout fragment;
    private ImageView danmucl;
    private HeartLayout heartLayout;//点赞时的飘心效果
    private FrameLayout video_bg;
    private ImageView imagevideo;
    private RelativeLayout relayout;
    /**
     * "1" when the activity starts in portrait and "2" in landscape; it is set once in init and
     * handed to videoView.play.
     */
    private String state;
    private ImageView imagedianzan;
    private ImageView image_shangp;
    private Bitmap bitmap;
    private String uri;
    private TextView remark;
    private String imageurl;
    private String remarks;
    private String titles;
    private LinearLayout image_xx;
    private Video video;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private PullToRefreshView pullToRefreshView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These three counters start from the server strings in showVideoCount. After that they move
     * by one on each successful like or unlike, follow or comment, without refetching.
     */
    private int shuzi;//点赞的次数
    private int fsshuzi;//粉丝数
    private int plshuzi;//视频评论
    /**
     * Replaced, not appended to, each time the danmaku comment load succeeds.
     */
    private List<Comment> danmakuComments = new ArrayList<>();
    /**
     * True only while a finger drags the list (SCROLL_STATE_TOUCH_SCROLL); idle and fling both
     * reset it.
     */
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        // Created before init because init passes it the danmaku view found in the layout.
        mDanmuControl = new DanmakuController(this);
        init();
    }

    public void init() {

        // Every request in this class keys on this id, so it must be set before requestVideo and
        // refresh run below.
        videoid = getIntent().getStringExtra("videoid");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refreshLayout);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listview = (ListView) findViewById(R.id.listview);
        // Inflated without a parent because it becomes the list's header view. The player, the
        // like, info and share row and the remark therefore scroll with the comments at list
        // position 0.
        hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_video_head, null);
        footer = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_footer_dixian, null);
        videoView = (CommonVideoView) hearderViewLayout.findViewById(R.id.videoView);
        remark = (TextView) hearderViewLayout.findViewById(R.id.remark);//简介内容
        myportrait = (RoundedImageView) findViewById(R.id.myportrait);//视频主人头像
        nick_name = (TextView) findViewById(R.id.nick_name); //视频主人昵称
        fensi_number = (TextView) findViewById(R.id.fensi_number); //粉丝数
        layout = (LinearLayout) findViewById(R.id.layout); //顶部视频播放次数和标题布局块
        look_num = (TextView) findViewById(R.id.look_num);  //视频播放次数
        image_gz = (ImageView) findViewById(R.id.image_gz); //加关注按钮
        text_dz = (TextView) hearderViewLayout.findViewById(R.id.text_dz); //点赞数
        text_pl = (TextView) hearderViewLayout.findViewById(R.id.text_pl); //评论量
        image_back = (ImageView) findViewById(R.id.image_back);  //返回的关闭按钮
        image_dz = (LinearLayout) hearderViewLayout.findViewById(R.id.image_dz);//点赞按钮
        image_xx = (LinearLayout) hearderViewLayout.findViewById(R.id.image_xx);//信息按钮
        image_fx = (ImageView) hearderViewLayout.findViewById(R.id.image_fx);//分享按钮
        edittext = (EditText) findViewById(R.id.edittext); //弹幕发送编辑框
        danmu = (ImageView) findViewById(R.id.danmu);   //弹幕开启
        imagedianzan = (ImageView) hearderViewLayout.findViewById(R.id.imagedianzan);//点赞图片
        image_shangp = (ImageView) hearderViewLayout.findViewById(R.id.image_shangp);//商品图标
        danmu_no = (ImageView) findViewById(R.id.danmu_no); //弹幕关闭
        mDanmakuView = (IDanmakuView) findViewById(R.id.danmakuView);
        mDanmuControl.setDanmakuView(mDanmakuView);  //弹幕加载
        danmucl = (ImageView) findViewById(R.id.danmucl);//弹幕屏蔽
        layout1 = (LinearLayout) findViewById(R.id.layout);  //顶部视频播放次数和标题布局块
        fragment = (FrameLayout) findViewById(R.id.fragment);
        danmu_no.setVisibility(View.VISIBLE);  //默认弹幕关闭
        danmu.setVisibility(View.GONE);  //默认开启隐藏
        danmucl.setVisibility(View.GONE);//默认屏蔽隐藏
        relayout = (RelativeLayout) findViewById(R.id.relayout);// 头部点赞收藏信息布局块
        // The request is asynchronous: the listeners and sizes below are set before its callback
        // can update the views.
        requestVideo();
        image_back.setOnClickListener(this);
        image_dz.setOnClickListener(this);
        image_gz.setOnClickListener(this);
        image_xx.setOnClickListener(this);
        image_fx.setOnClickListener(this);
        danmu_no.setOnClickListener(this);
        myportrait.setOnClickListener(this);
        danmucl.setOnClickListener(this);
        heartLayout = (HeartLayout) hearderViewLayout.findViewById(R.id.heartLayout);
        video_bg = (FrameLayout) hearderViewLayout.findViewById(R.id.video_bg);
        imagevideo = (ImageView) hearderViewLayout.findViewById(R.id.imagevideo);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display size in pixels at creation time; the video background is stretched to fill the
        // whole screen.
        height = mWindowManager.getDefaultDisplay().getHeight();
        width = mWindowManager.getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams videoBgLayoutParams = (FrameLayout.LayoutParams) video_bg.getLayoutParams();
        videoBgLayoutParams.height = height;
        videoBgLayoutParams.width = width;
        FrameLayout.LayoutParams fragmentLayoutParams = (FrameLayout.LayoutParams) fragment.getLayoutParams();
        fragmentLayoutParams.width = width;
        fragment.setLayoutParams(fragmentLayoutParams);
        // Integer division comes first, so a 1080-pixel width gives 1080 / 3 = 360, times 2 = 720,
        // and a 1081-pixel width also gives 720.
        edittext.setWidth(fragmentLayoutParams.width / 3 * 2);
        video_bg.setLayoutParams(videoBgLayoutParams);
        remark.setWidth(videoBgLayoutParams.width / 3 * 2);
        // Returning true lets each frame draw normally; the listener only records the block's
        // height as a side effect.
        layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                heights = layout.getMeasuredHeight();
                return true;
            }
        });
        // The listener keeps the activity through a weak reference, so the share SDK holding it
        // does not keep this screen alive.
        mShareListener = new CustomShareListener(VideoActivity.this);
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
        /**
         *  发送弹幕，调起系统软键盘
         */
        edittext.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Send action arrives with a null event, while a hardware Enter
                // comes with an event and a KEYCODE_ENTER code.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only the key-up of the event sends, and the keyboard's Send action (no
                    // event). Any other action is consumed without sending, so one Enter press
                    // posts once.
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            InputMethodManager imm = (InputMethodManager) v.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);  //发送弹幕输入框查询软键盘
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            String content = edittext.getText().toString().trim();
                            // Without a user, the login screen opens and the typed text stays in
                            // the box.
                            if (Environment.getInstance().getCurrentUser() == null) {
                                Intent intent_start = new Intent(VideoActivity.this, AuthorizeActivity.class);
                                startActivityForResult(intent_start, AuthorizeActivity.REQUEST);
                            } else {
                                // The request runs in the background; the steps below run at once,
                                // without waiting for the server's answer.
                                postVideoComment(videoid, content);
                                /**
                                 * 把新评论加入评论列表并刷新
                                 */
                                comment = new Comment();
                                comment.icon_path = Environment.getInstance().getUserInfo().getAvatar();
                                comment.content = content;
                                comment.nick_name = Environment.getInstance().getUserInfo().getNickName();
                                list.add(0, comment);
                                commentadapter.notifyDataSetChanged();
                                /**
                                 * 把评论数据交给弹幕容器刷新
                                 */
                                mDanmuControl.refreshComments(list);
                            }
                            handled = true;
                            break;

                        default:
                            handled = true;
                            break;
                    }
                }
                return handled;
            }
        });
        /**
         * 滚动时切换头部背景
         */
        listview.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        scrollFlag = false;
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滚动状态
                        scrollFlag = true;
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING://触摸后滚动
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The header is item 0, so firstVisibleItem reaches 1 once the header has scrolled
                // fully out of view. At that point the top bar gets a solid colour and the play
                // count hides.
                if (firstVisibleItem >= 1) {
                    relayout.setBackgroundResource(R.color.wd);
                    look_num.setVisibility(View.GONE);
                } else {
                    relayout.setBackgroundResource(0);
                    look_num.setVisibility(View.VISIBLE);
                }
                // visibleItemCount includes header and footer rows, so two or more visible rows
                // switch the title block to the solid colour.
                if (visibleItemCount >= 2) {
                    layout.setBackgroundResource(R.color.wd);
                } else {
                    layout.setBackgroundResource(0);
                }
            }
        });
        // The adapter shares the list instance with the danmaku and the report dialog. Every
        // change to list must be followed by notifyDataSetChanged.
        commentadapter = new Commentadapter(VideoActivity.this, list);
        // Header and footer are added before setAdapter, the order that older ListView versions
        // require.
        listview.addHeaderView(hearderViewLayout);
        listview.addFooterView(footer);
        listview.setAdapter(commentadapter);
        // Loads comment page 0 and shows the pull header's refreshing state until the request
        // finishes.
        refresh();
        // Only the starting orientation is handled here: portrait shows the header controls and
        // landscape hides them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            state = "1";  //竖屏
            Visible();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            state = "2";
            Gone();
        }
        // Long presses on the header and footer rows also open the dialog; the index check inside
        // it filters them out.
        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                showReportDialog(position);
                return true;
            }
        });
    }

    /**
     * 长按评论，举报该评论
     */
    private void showReportDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u786e\u5b9a\u4e3e\u62a5\u8be5\u8bc4\u8bba?");
        builder.setTitle("\u6e29\u99a8\u63d0\u793a");
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Environment.getInstance().getCurrentUser() == null) {
                    Intent intent_start = new Intent(VideoActivity.this, AuthorizeActivity.class);
                    startActivityForResult(intent_start, AuthorizeActivity.REQUEST);
                } else {
                    // 列表位置包含头部视图，需换算成评论下标
                    int index = position - listview.getHeaderViewsCount();
                    // With one header view, position 3 gives index 2. A press on the header gives
                    // -1 and a press on the footer gives list.size(); both return without
                    // reporting.
                    if (index < 0 || index >= list.size()) {
                        return;
                    }
                    // The first argument is cust_no from the last video-count response, so it
                    // stays null until those counts have arrived.
                    postReportComment(cust_no, list.get(index).be_cust_no);
                }
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 举报评论
     */
    private void postReportComment(String custNo, String be_cust_no) {
        // Only shows the server's message or the error text; no list or counter changes on either
        // path.
        MenyaApi.getInstance().report(custNo, be_cust_no, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                ToastUtils.showToast(response.getMessage(), VideoActivity.this);
            }

            public void onFailure(String errorMessage) {
                ToastUtils.showToast(errorMessage, VideoActivity.this);
            }
        });
    }

    /**
     * 横屏时隐藏头部点赞、信息、分享等
     */
    public void Gone() {
        // Called from init only, when the activity starts in landscape.
        image_dz.setVisibility(View.GONE);
        image_xx.setVisibility(View.GONE);
        image_fx.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        relayout.setVisibility(View.GONE);
        remark.setVisibility(View.GONE);
    }

    /**
     * 竖屏时显示头部点赞、信息、分享等
     */
    public void Visible() {
        image_dz.setVisibility(View.VISIBLE);
        image_xx.setVisibility(View.VISIBLE);
        image_fx.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        relayout.setVisibility(View.VISIBLE);
        remark.setVisibility(View.VISIBLE);
    }

    /**
     * 请求视频
     */
    private void requestVideo() {
        // A failure closes the activity, so the screen is never left without video details.
        MenyaApi.getInstance().indexVideo(videoid, new BeanCallback<Video>() {
            @Override
            protected Class<Video> getBeanClass() {
                return Video.class;
            }

            @Override
            public void onSuccess(Video video) {
                showDetailsLayer(video);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * A null result leaves all fields and views as they were.
     */
    private void showDetailsLayer(Video video) {
        if (video != null) {
            this.video = video;
            uri = video.video_url;
            remark.setText(video.remark);  //简介标题
            imageurl = video.video_img;
            remarks = video.remark;//描述内容部分
            titles = video.title;//描述标题
            inits(this.video);  //调用视频uri
            // This is a string comparison, so only the exact text "0" hides the goods icon.
            if (video.goodsCount.equals("0")) {
                image_shangp.setVisibility(View.GONE);
            } else {
                image_shangp.setVisibility(View.VISIBLE);
                //根据商品的id，显示相应的商品信息
                image_shangp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGoodsDetailsLayer(VideoActivity.this.video.goods_commonid);
                    }
                });
            }
            // Starts the background download of the cover image, which ends as a blurred backdrop
            // through the handler.
            new Task().execute(video.video_img);
        }
    }

    @Override
    /**
     * 开始
     */
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to the foreground. Each time, the
        // details are refetched and inits restarts playback, the danmaku load and the counts.
        requestVideo();
        mDanmuControl.resume();
    }

    /**
     * 集合视频头的数据
     */
    private void getVideoCount(String userId) {
        // Guests pass an empty user id, so the server can still return counts without follow or
        // like state.
        MenyaApi.getInstance().videoCount(videoid, userId, new BeanCallback<VideoCount>() {
            @Override
            protected Class<VideoCount> getBeanClass() {
                return VideoCount.class;
            }

            @Override
            public void onSuccess(VideoCount videoCount) {
                showVideoCount(videoCount);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void showVideoCount(VideoCount videoCount) {
        // Shows the placeholder drawable until the avatar loads.
        MenyaApi.getInstance().getImageWithHolder(videoCount.icon_path, null, myportrait, R.drawable.ic_product_detail_yys);//头像
        nick_name.setText(videoCount.nick_name);  //视频的昵称
        fensi_number.setText(videoCount.fans_num);
        look_num.setText(videoCount.look_num + "\u6b21\u64ad\u653e");
        //判断关注
        if (videoCount.is_gz) {//已经关注
            image_gz.setBackgroundResource(R.drawable.icon_ugc_ygz);
            image_gz.setVisibility(View.GONE);
        } else {
            image_gz.setBackgroundResource(R.drawable.icon_ugc_wgz);
            image_gz.setVisibility(View.VISIBLE);
        }
        text_dz.setText(videoCount.enjoy_num);
        text_pl.setText(videoCount.comment_num);
        cust_no = videoCount.cust_no;  //用户Id
        // Integer.parseInt throws NumberFormatException if any of these count strings is empty or
        // non-numeric.
        shuzi = Integer.parseInt(videoCount.enjoy_num);
        fsshuzi = Integer.parseInt(videoCount.fans_num);
        plshuzi = Integer.parseInt(videoCount.comment_num);
        // This flag decides in onClick whether a tap on the like button likes or unlikes.
        iszan = videoCount.is_zan;
        if (videoCount.is_zan) {
            imagedianzan.setBackgroundResource(R.drawable.video_ugc_ico_dz_on);
        } else {
            imagedianzan.setBackgroundResource(R.drawable.video_ugc_ico_dz);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myportrait:
                Intent intent_videodetail_to_content = new Intent(this, MyHomePageActivity.class);
                intent_videodetail_to_content.putExtra("cust_no", cust_no);
                startActivity(intent_videodetail_to_content);
                break;
            case R.id.image_back:
                // The close button and the hardware back key both go through videoView.goBack.
                videoView.goBack(VideoActivity.this);
                break;
            case R.id.danmu:
                danmu_no.setVisibility(View.VISIBLE);
                danmu.setVisibility(View.GONE);
                danmucl.setVisibility(View.GONE);
                break;
            // Turns the danmaku back on: the view is shown and resumed, and the icon returns to
            // the "on" state.
            case R.id.danmucl:
                mDanmakuView.show();
                mDanmakuView.resume();
                danmu.setVisibility(View.GONE);
                danmu_no.setVisibility(View.VISIBLE);
                danmucl.setVisibility(View.GONE);
                break;
            // Turns the danmaku off: the view is hidden and danmucl is shown as the way back.
            case R.id.danmu_no:
                danmu_no.setVisibility(View.GONE);
                danmu.setVisibility(View.GONE);
                danmucl.setVisibility(View.VISIBLE);
                mDanmakuView.hide();
                break;
            case R.id.image_gz: //加关注

                if (Environment.getInstance().getCurrentUser() == null) {
                    Intent intent_start = new Intent(VideoActivity.this, AuthorizeActivity.class);
                    startActivityForResult(intent_start, AuthorizeActivity.REQUEST);
                } else {
                    AddFans(cust_no);
                }
                break;
            case R.id.image_fx: //分享
                // Nothing to share until the video's details have come.
                if (video == null)
                    break;
                // The share card uses the cover image URL, the remark as text, the video's share
                // URL and its title, all taken from the last loaded video.
                UMImage media = new UMImage(this, imageurl);
                mShareAction.withText(remarks).withTargetUrl(video.share_url).withMedia(media).withTitle(titles).setCallback(mShareListener);
                ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
                shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(shareBoardConfig);
                break;
            case R.id.image_xx: //信息
                // With comments present, position 1 is the first comment row just below the
                // header.
                if (plshuzi > 0) {
                    listview.setSelection(1);
                } else {
                    // With no comments, the input is focused and the keyboard forced open so the
                    // user can write the first one.
                    if (!edittext.isFocused()) {
                        edittext.requestFocus();  //该输入框必须得到焦点才会打开软键盘，
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);  //得到输入法管理器（软键盘弹出）
                }
                break;
            case R.id.image_dz:  //点赞
                if (Environment.getInstance().getCurrentUser() == null) {
                    Intent intent_start = new Intent(VideoActivity.this, AuthorizeActivity.class);
                    startActivityForResult(intent_start, AuthorizeActivity.REQUEST);
                } else {
                    // The server call chosen depends on iszan; the flag itself only flips in the
                    // success callbacks.
                    if (iszan) {
                        //取消点赞
                        deleteVideoEnjoy(videoid);
                    } else {
                        //点赞
                        postVideoEnjoy(videoid);
                    }
                }
                break;
        }
    }

    protected void inits(Video video) {
        super.onStart();
        // state carries the starting orientation into the player.
        videoView.play(video, state);
        // A single request for page 0 of up to 1000 comments, separate from the paged list in
        // requestComment.
        danmuComment(videoid, 0, 1000);  //请求视频弹幕
        if (Environment.getInstance().getCurrentUser() == null) {
            getVideoCount("");
        } else {
            getVideoCount(Environment.getInstance().getCurrentUser().getId());  //请求视频的用户数据
        }
    }

    //弹幕隐藏
    public static void danmuhide() {
        mDanmakuView.hide();
    }

    //弹幕显示
    public static void danmushow() {
        mDanmakuView.show();
        mDanmakuView.resume();
    }

    private int pageindex = 0;
    private int pagesize = 20;

    /**
     * 视频评论请求数据
     */
    private void requestComment(String videoId, int pageIndex, int pageSize) {
        // The callback parses the items found under the "commentItems" root and "commentItem"
        // entries into Comment beans.
        MenyaApi.getInstance().videoComments(videoId, pageIndex, pageSize, new ListCallback<Comment>() {
            @Override
            protected Class<Comment> getBeanClass() {
                return Comment.class;
            }

            @Override
            protected String getRootElementName() {
                return "commentItems";
            }

            @Override
            protected String getArrayElementName() {
                return "commentItem";
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(List<Comment> list) {
                // Appends the page after the rows already in the list; a header pull clears the
                // list first.
                fillComment(list);
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                // The page was not loaded: a footer pull asks for it again.
                if (pageindex > 0)
                    pageindex--;
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

        });
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key press is routed to videoView.goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoView.goBack(VideoActivity.this);
        }
        return false;
    }

    /**
     * The list backs the adapter, is passed whole to the danmaku after a post, and is indexed by
     * the report dialog.
     */
    private ArrayList<Comment> list = new ArrayList<>();

    private void fillComment(List<Comment> result) {
        list.addAll(result);
        commentadapter.notifyDataSetChanged();
    }

    private void danmuComment(String videoId, int pageIndex, int pageSize) {
        // Same request as requestComment, but a failure is silent and the result goes only to the
        // danmaku.
        MenyaApi.getInstance().videoComments(videoId, pageIndex, pageSize, new ListCallback<Comment>() {
            @Override
            protected Class<Comment> getBeanClass() {
                return Comment.class;
            }

            @Override
            protected String getRootElementName() {
                return "commentItems";
            }

            @Override
            protected String getArrayElementName() {
                return "commentItem";
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(List<Comment> list) {
                danmuComment(list);
            }

            @Override
            public void onFailure(String errorMessage) {
            }

        });
    }

    /**
     * Called with the fetched list; Java overload resolution separates it from the request method
     * above.
     */
    private void danmuComment(List<Comment> result) {
        // Replaces danmakuComments rather than appending, then shuffles the received list in place
        // so comments appear in random order.
        danmakuComments = result;
        Collections.shuffle(danmakuComments);  //弹幕显示评论内容是随机弹出
        mDanmuControl.showComments(danmakuComments);
    }

    /**
     * 关注视频作者
     */
    public void AddFans(String cust_no) {
        // On success the follow button slides away, and the fan count goes up by one locally.
        MenyaApi.getInstance().followMember(cust_no, new ResponseCallback() {

            @Override
            public void onSuccess(Response response) {
                Toast.makeText(VideoActivity.this, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                /**
                 * 点击关注动画效果
                 */
                HiddenAmin = new TranslateAnimation(//参数1：fromXType 参数2：fromXValue 参数3：toXType 参数4：toXValue 参数5：fromYType 参数6：fromYValue 参数7：toYType 参数8：toYVAlue
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                HiddenAmin.setDuration(500);
                image_gz.startAnimation(HiddenAmin);
                image_gz.setVisibility(View.GONE);
                fsshuzi++;
                fensi_number.setText("" + fsshuzi);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void postVideoEnjoy(String videoId) {
        MenyaApi.getInstance().enjoyVideo(videoId, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // Adds a floating heart, then raises the like count by one and switches to the
                // liked icon.
                heartLayout.addHeart();
                shuzi += 1;
                text_dz.setText("" + shuzi);
                imagedianzan.setBackgroundResource(R.drawable.video_ugc_ico_dz_on);
                iszan = true;
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteVideoEnjoy(String videoId) {
        MenyaApi.getInstance().cancelEnjoyVideo(videoId, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // Mirror of postVideoEnjoy: the count goes down by one and the icon returns to
                // unliked.
                shuzi -= 1;
                text_dz.setText("" + shuzi);
                imagedianzan.setBackgroundResource(R.drawable.video_ugc_ico_dz);
                iszan = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送评论后系统返回
     */
    public void postVideoComment(String videoId, String comment) {
        // The input is cleared and the count raised only on success; on failure the typed text
        // stays, although the local copy was already added to the list.
        MenyaApi.getInstance().postVideoComment(videoId, comment, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                edittext.setText("");
                plshuzi += 1;
                text_pl.setText("" + plshuzi);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refresh() {
        // Resetting to page 0 here means a header pull always restarts paging.
        pageindex = 0;
        pullToRefreshView.headerRefreshing();
        getData();
    }

    public void getData() {
        requestComment(videoid, pageindex, pagesize);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Page numbers start at 0, so the first footer pull asks for page 1; requestComment's
        // failure path steps back.
        pageindex++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears and redraws before reloading, so page 0 does not pile onto rows already shown.
        list.clear();
        commentadapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Static with a weak reference so the listener holds no strong link to the activity. get()
     * returns null once the activity has been collected.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<VideoActivity> mActivity;

        private CustomShareListener(VideoActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        public void onResult(SHARE_MEDIA platform) {
            // Matched by enum name, not by constant.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(this.mActivity.get(), " \u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
            } else {
                // The 13 platforms listed here get no success toast; every other platform does.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(this.mActivity.get(), " \u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
                }
            }
        }
        //失败返回
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same 13 platforms are skipped on error; the others get a generic toast, then the
            // exception message when one is present.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(this.mActivity.get(), " \u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Toast.makeText(this.mActivity.get(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        //取消返回
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike the other callbacks, a cancel shows a toast for every platform.
            Toast.makeText(this.mActivity.get(), " \u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK, including those from the login screen
        // started with AuthorizeActivity.REQUEST. That code gets no other handling here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The share board is closed before the base class applies the new configuration.
        mShareAction.close();  //切换旋转时，屏幕旋转时，关闭分享内容
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//转横屏了
            videoView.onLandscape();
        } else {
            videoView.onPortrait();
        }
    }

    /**
     * 请求视频商品数据
     */
    private void showGoodsDetailsLayer(String commodityId) {
        MenyaApi.getInstance().goodsDetail(commodityId, new BeanCallback<GoodsDetail>() {
            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                Intent intent = new Intent(VideoActivity.this, ProductDetailActivity.class);
                intent.putExtra("params_goods_detail", goodsDetail);
                intent.putExtra("params_is_root", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(VideoActivity.this, errorMessage.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDanmuControl.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDanmuControl.destroy();
    }

    /**
     * Downloads the cover image off the main thread; the result is passed through the bitmap
     * field, not through the return value.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread and writes the activity's bitmap field, which the handler
            // reads later.
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the main thread; the message simply hands the work to
            // the handler below.
            Message msg = new Message();
            msg.what = 291;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created on the main thread, so it handles messages on the main looper and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Reacts only to the value set in Task.onPostExecute; a failed download leaves bitmap
            // null and nothing is drawn.
            if (msg.what == 291) {
                if (bitmap == null)
                    return;
                // The downloaded cover is blurred with radius 15f and becomes the backdrop behind
                // the video.
                imagevideo.setImageBitmap(BitmapBlur.blur(VideoActivity.this, bitmap, 15f));
            }
        }
    };

    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only connecting is limited to 6000 ms; reading the stream has no timeout set here.
            connection.setConnectTimeout(6000); // 超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); // 设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
