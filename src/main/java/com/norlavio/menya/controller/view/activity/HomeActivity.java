/*
 * Runs the home screen: a pager of product videos fills the main layer, and a parallax layout
 * slides that layer sideways to reveal one shared sub container, which holds either the left or
 * the right fragment. Child layers and pop-up widgets stack over the video, each with its own
 * container. Shared state (currentChildLayer, currentWidget, isShowingSubLeft/Right,
 * currentVideoPageIndex and the goods list) decides what the back key, the title bar buttons and
 * video pause/resume do at any moment. onInitialize builds the listeners and callbacks and
 * onInitializeView wires the views and the pager. The first global layout sizes the layers, starts
 * the looping title logo and checks for updates, while onShow and onHide register and drop
 * receivers. Server callbacks fill in the goods, cart count and like/comment/keep state, and the
 * share selector hands off to WeChat, QQ, Qzone or Weibo.
 */
package com.norlavio.menya.controller.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.HomeActivityBinding;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.bean.ProductVideo;
import com.norlavio.menya.bean.Response;
import com.norlavio.menya.bean.ShareInfo;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.ShareHelper;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.norlavio.menya.controller.receiver.NetworkStateReceiver;
import com.norlavio.menya.controller.view.fragment.AuthorLayer;
import com.norlavio.menya.controller.view.fragment.GoodsListLayer;
import com.norlavio.menya.controller.view.fragment.HLeftFragment;
import com.norlavio.menya.controller.view.fragment.HRightFragment;
import com.norlavio.menya.controller.view.fragment.ProductCommentLayer;
import com.norlavio.menya.controller.view.fragment.ProductDetailLayer;
import com.norlavio.menya.controller.view.fragment.ProductVideoEmptyFragment;
import com.norlavio.menya.controller.view.fragment.ProductVideoFragment;
import com.norlavio.menya.controller.view.fragment.widget.GridSelectorWidget;
import com.norlavio.menya.controller.view.fragment.widget.IconGridSelectorWidget;
import com.norlavio.menya.controller.view.fragment.widget.ProductSelectorWidget;
import com.norlavio.menya.controller.view.fragment.widget.UpdateWidget;
import com.norlavio.menya.gdxParticle.fragment.ParticleFragment;
import com.norlavio.menya.view.FrameAnimatorLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.EmptyAnimatorListener;
import me.tommy.libBase.app.anim.listener.FloatUpdateListener;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.callback.JsonObjectCallback;
import me.tommy.libBase.ui.BindingContainerActivity;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.ui.Widget;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.command.Command;

public class HomeActivity extends BindingContainerActivity<HomeActivityBinding> implements AndroidFragmentApplication.Callbacks, IWeiboHandler.Response, ProgressDisplay {

    /* ---------- Constants ---------- */

    private static final float SUB_VIEW_CONTINUE = 0.2f;
    /**
     * Fraction of the window width given to the sub container; at 1f, a 1080 px wide window gives
     * a 1080 px sub view.
     */
    private static final float SUB_VIEW_WIDTH = 1f;

    /**
     * Sound id handed to SoundPool.play in ding(); it has to match the id the pool gave the ding
     * sample loaded in onInitialize.
     */
    private static final int SOUND_DING = 1;

    /**
     * Logo variants that playLogoAnimation picks from at random; the chosen one is kept in
     * currentLogoAnimation so the same variant never plays twice in a row.
     */
    private static final int ANIMATION_LOGO_1 = 0;
    private static final int ANIMATION_LOGO_2 = 1;
    private static final int ANIMATION_LOGO_3 = 2;
    private static final int ANIMATION_LOGO_4 = 3;

    /**
     * Share channel in progress, kept in currentShareWay; QQ and Qzone both use SHARE_QQ, and
     * SHARE_NONE means no share is pending.
     */
    private static final int SHARE_QQ = 1;
    private static final int SHARE_WECHAT = 2;
    private static final int SHARE_WEIBO = 3;
    private static final int SHARE_NONE = -1;

    /* ---------- Variables ---------- */

    // control variables
    private boolean isInitialized = false;

    // fragments
    private ParticleFragment particleFragment;
    /**
     * Both fragments are added to the same sub container in the first onShow;
     * setSubView2Left/Right hides one and shows the other, so only one is visible at a time.
     */
    private HLeftFragment leftFragment;
    private HRightFragment rightFragment;

    // title bar
    private float titleBarHeight;

    // loading
    private boolean isLoading = true;
    /**
     * Read from a resource array in onInitialize and applied to the progress bar each time a load
     * begins.
     */
    private int[] loadingColors;

    // animation
    private boolean isShowingSubMask = false;
    /**
     * Starts at -1, matching no variant, so any of the four logo animations may play first.
     */
    private int currentLogoAnimation = -1;
    /**
     * At most one of the two flags is true; setSubView2Left/Right set them, and a return to the
     * main view clears them. regainMainEvent reads them to reopen the sub view that was open when
     * a child layer came in.
     */
    private boolean isShowingSubLeft = false;
    private boolean isShowingSubRight = false;

    // video
    private PagerFragmentAdapter<ProductVideoFragment> productPageAdapter;
    /**
     * Index of the playing video page in productPageAdapter and of its goods in goodses, so both
     * lists have to stay in the same order. It changes only when a pager scroll settles or the
     * list is refreshed.
     */
    private int currentVideoPageIndex = 0;
    /**
     * Placeholder backgrounds for video pages; getVideoImageHolderResouceId returns one at random.
     */
    private int[] videoImageHolderResourceIds;

    // products
    private List<Goods> goodses;
    /**
     * Goods of the current page; null until refreshVideos receives a non-empty list.
     */
    private Goods goods;
    /**
     * Cached detail of the current goods; page changes and refreshes set it to null, so the next
     * detail or selector request fetches it again.
     */
    private GoodsDetail goodsDetail;
    /**
     * Server keep id of the current goods as a string; null means the goods is not kept. It
     * decides whether the keep command adds a keep or deletes one.
     */
    private String collectionId = null;
    /**
     * Like count from the server, raised by one locally after each successful like.
     */
    private int likeCount = 0;

    // sub layers
    private Callback regainMainEvent;
    /**
     * First child layer opened over the video by showChildLayer; regainMainEvent makes it current
     * again before removing it, whatever layer is on top.
     */
    private ChildLayer rootLayer;
    private boolean isBackingMainView = false;

    // receiver
    private BroadcastReceiver receiver;
    /**
     * Kept so onDestroy can remove it from the shared NetworkStateReceiver singleton.
     */
    private NetworkStateReceiver.NetworkStateListener networkStateListener;

    // activity event
    private boolean dontHideSystemNavigationBar = false;

    // title bar
    private View.OnClickListener titleBarCommandClickEvent;

    // misc
    private Random random;
    /**
     * Time of the last back press that only showed the exit hint; onBackPressed compares the next
     * press with it.
     */
    private long lastClickBackTime = 0;

    // share
    private int currentShareWay = SHARE_NONE;
    /**
     * Created on the first QQ or Qzone share and reused for later ones.
     */
    private IUiListener qqShareEvent;
    private IWeiboShareAPI weiboShareApi;
    /**
     * Created on the first Weibo share without the client; onActivityResult passes authorization
     * results to it while currentShareWay is SHARE_WEIBO.
     */
    private SsoHandler weiboSSOhandler;

    /* ---------- Overrides ---------- */

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open widget first, then an open sub view, then the
        // current child layer, and only then the double-press exit.
        if (currentWidget != null) {
            currentWidget.playExitAnimation();
        } else {

            if (!viewBinding.parallaxLayout.isShowingMain()) { // a sub view is showing
                viewBinding.parallaxLayout.showMain(); // back to main view

                // Cleared so that regainMainEvent, if it runs later, does not reopen the sub view
                // that was just closed.
                isShowingSubRight = false;
                isShowingSubLeft = false;

            } else {

                if (currentChildLayer != null) {
                    // A layer made for a page of its own (ProductDetailLayer) has no back event: it
                    // is left as its page would be.
                    if (currentChildLayer.getBackEvent() != null)
                        currentChildLayer.getBackEvent().invoke();
                    else
                        currentChildLayer.getRegainPreviousLayerEvent().invoke();
                } else {

                    // The first press shows a hint and records the time; a second press within
                    // 2000 ms exits the app. A press at 10 000 ms and another at 11 500 ms (1500
                    // ms apart) exits, while one at 12 500 ms (2500 ms apart) shows the hint again
                    // and resets the time.
                    long now = System.currentTimeMillis();
                    if (now - lastClickBackTime < 2000) { // kill app
                        Environment.getInstance().exitApp();
                        return;
                    }

                    SnackbarHelper.currentInstance().showShort("再按一次就退出了");
                    lastClickBackTime = now;
                }
            }
        }
    }

    @Override
    protected int getWidgetContainerRID() {
        return R.id.ac_home_layout_widget;
    }

    @Override
    protected View.OnClickListener getLayerBackOnClickEvent() {
        // No shared back listener is given; title bar buttons get their actions from each layer's
        // commands through setTitleBarCommand.
        return null;
    }

    @Override
    public void showChildLayer(ChildLayer childLayer) {
        // Only the first layer over the video, with currentChildLayer still null, takes down the
        // home state: it closes any sub view, locks the parallax, pauses and hides the video and
        // becomes rootLayer. Deeper layers skip this and only replace the content and the title
        // bar.
        if (currentChildLayer == null) { // come from video

            if (!viewBinding.parallaxLayout.isShowingMain()) { // a sub view is showing
                viewBinding.parallaxLayout.showMain(); // back to main view

                hideSubMask(); // hide submask
                hideLayoutSub(); // hide sub

                // A translationX of 0 marks the left placement, because setSubView2Left sets 0 and
                // setSubView2Right shifts the container right.
                if (viewBinding.layoutSub.getTranslationX() == 0) { // left sub view is showing
                    leftFragment.playExitAnimation();
                } else { // right sub view is showing
                    rightFragment.playExitAnimation();
                }
            }

            rootLayer = childLayer;

            viewBinding.layoutChild.setVisibility(View.VISIBLE); // show child layer
            // A layer without its own regain event gets regainMainEvent, so leaving it rebuilds
            // the home screen.
            if (childLayer.getRegainPreviousLayerEvent() == null)
                childLayer.setRegainPreviousLayerEvent(regainMainEvent);
            // Locked so the main layer cannot be swiped aside while a layer covers it.
            viewBinding.parallaxLayout.setLocked(true);
            pauseCurrentVideo(); // pause video
            hideVideoContainer(); // hide video
        }
        // The new layer is installed before update4Layer reads its commands and title; the
        // keep-screen-on flag is cleared because no video plays behind a layer.
        setChildLayer(childLayer);
        update4Layer(childLayer);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Applies a layer's left and right commands and its title to the title bar. The logo is
     * swapped for title text only while the logo is still showing; otherwise only the text
     * changes.
     */
    private void update4Layer(ChildLayer childLayer) {
        setTitleBarCommand(true, childLayer.getLeftCommand());
        setTitleBarCommand(false, childLayer.getRightCommand());
        if (viewBinding.titleLogo.getVisibility() == View.VISIBLE)
            hideTitleLogo(childLayer.getTitle());
        changeTitleContent(childLayer.getTitle());
    }

    @Override
    public void regainMainLayer(ChildLayer childLayer) {
        // Goes back to an earlier layer by making it current and applying its title bar again.
        currentChildLayer = childLayer;
        update4Layer(currentChildLayer);
    }

    @Override
    public int getChildLayerContainerRID() {
        return R.id.ac_home_layout_child;
    }

    @Override
    public void showWidget(Widget newWidget) {

        // A default exit callback is set only when the widget has none. It removes the widget,
        // fades the mask and, with no layer beneath, resumes the video and keeps the screen on
        // again. A widget that brings its own callback has to do this cleanup itself.
        if (newWidget.getOnExitCallback() == null)
            newWidget.setOnExitCallback(new Callback() {
                @Override
                public void invoke() {
                    removeWidget();
                    hideMainMask();

                    if (currentChildLayer == null) {
                        resumeCurrentVideo();
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });

        setWidget(newWidget);
        showMainMask();

        if (currentChildLayer == null) { // it means it comes from home
            pauseCurrentVideo();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public String getPageName() {
        return "主页面";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /* ---------- Initialization ---------- */

    @Override
    public void onInitialize() {

        // Registered with the shared receiver and kept in a field for removal in onDestroy. On
        // mobile data, if goods are loaded and the current video is playing, the author layer
        // opens, and opening it pauses the video.
        NetworkStateReceiver.getInstance().addListener(networkStateListener = new NetworkStateReceiver.NetworkStateListener() {
            @Override
            public void onWIFI() {

            }

            @Override
            public void onMobile() {
                SnackbarHelper.currentInstance().showShort(" (｡･ω･)ﾉﾞ咳咳,当前在使用[移动网络]哟~");

                // goods is only non-null after refreshVideos added pages, so getCurrentVideo has a
                // page at currentVideoPageIndex here.
                if (goods != null && getCurrentVideo().isPlaying()) {
                    showAuthorLayer();
                }
            }

            @Override
            public void onNone() {
                SnackbarHelper.currentInstance().showShort("╮(╯▽╰)╭网络没连上,换个姿势试一下?");
            }
        });

        // set screen off receiver
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen-off notification for the current video, once its page is there. The
                // receiver is registered in onShow and unregistered in onDestroy.
                if (productPageAdapter.getCount() > currentVideoPageIndex)
                    getCurrentVideo().onScreenClose();
            }
        };

        loadingColors = getResources().getIntArray(R.array.loading_colors);

        // Runs before any currentInstance() call in this class; onShow later points the helper at
        // this activity again with setActivity.
        SnackbarHelper.getInstance(this);

        // set title bar height
        titleBarHeight = getResources().getDimension(R.dimen.status_bar_height)
                + getResources().getDimension(R.dimen.title_bar_height);

        // video real view
        videoImageHolderResourceIds = new int[]{R.drawable.bg_video_loading_1, R.drawable.bg_video_loading_2,
                R.drawable.bg_video_loading_3, R.drawable.bg_video_loading_4};

        // title bar command
        titleBarCommandClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleCommandClick(v);
            }
        };

        // regain main event
        regainMainEvent = new Callback() {
            @Override
            public void invoke() {
                // Rebuilds the home state when the last layer closes. It reopens the sub view that
                // was open before, or else resumes the video and keeps the screen on. It then
                // restores the logo, the transparent title bar and the video container, unlocks
                // the parallax and hides the child container.
                if (isShowingSubLeft || isShowingSubRight) { // a sub view was showing
                    showLayoutSub();
                    if (isShowingSubLeft) {
                        showLeftView();
                    } else {
                        showRightView();
                    }
                } else {
                    resumeCurrentVideo();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // rootLayer is made current before removeChildLayer runs, so removal acts on the
                // root layer even when a deeper layer was on top.
                currentChildLayer = rootLayer;
                removeChildLayer();
                regainTitleLogo();

                letTitleBarBeTransparent();
                showVideoContainer();

                viewBinding.parallaxLayout.setLocked(false);

                viewBinding.layoutChild.setVisibility(View.GONE);
            }
        };

        // Zero resources turn off the window transition animation for this activity.
        overridePendingTransition(0, 0);
        // Seeded with the clock; the same instance picks logo variants, particle images and video
        // placeholders.
        random = new Random(System.currentTimeMillis());
        // Created once here and added to the sub container on the first onShow.
        leftFragment = new HLeftFragment();
        rightFragment = new HRightFragment();

        // res info
        AssetFileDescriptor afd = null;
        try {
            // Opens the ding sample from the assets so it can be loaded into the shared SoundPool
            // below.
            afd = getResources().getAssets().openFd("audio/ding.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The sample loaded here is played by ding() under SOUND_DING.
        Environment.getInstance().getSoundPool().load(afd, 0);

        // The window width is known only after the first layout, so sizing runs then. The listener
        // removes itself after one call, so the sizing, the logo start and the update check happen
        // once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HomeActivity.this.onGlobalLayout();
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onInitializeView() {

        // product sub commands
        viewBinding.setOnAddToCartClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-to-cart opens the product selector; after a successful add, the cart badge
                // count is fetched again.
                showProductSelector(new Callback() {
                    @Override
                    public void invoke() {
                        requestCartItemCount();
                    }
                });
            }
        });
        viewBinding.setOnProductClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the goods opens the goods list layer when the video has several goods,
                // otherwise the detail layer; goods must already be set.
                if (goods.hasMultiGoods()) {
                    showGoodsListLayer();
                } else {
                    showProductDetail();
                }
            }
        });

        // product commands
        viewBinding.btnProductCommandSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductCommandSwitchClick();
            }
        });
        // Every option child sends its clicks to onProductCommandClick, which dispatches on the
        // view's tag string.
        for (int i = 0; i < viewBinding.layoutProductOptions.getChildCount(); i++) {
            viewBinding.layoutProductOptions.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductCommandClick(v);
                }
            });
        }
        // optional commands are hidden at first
        viewBinding.productOptionsAnimator.setVisibility(View.INVISIBLE);

        // configure

        viewBinding.parallaxLayout.setTargetView(viewBinding.layoutMain);

        // While dragging, handleMovingTask picks the fragment for the sub container from the drag
        // direction. Before a move the container fades in, and after a move onMainViewMoveAfter
        // settles the video and the masks.
        viewBinding.parallaxLayout.setHandleMoveTask(new Runnable() {
            @Override
            public void run() {
                handleMovingTask();
            }
        });

        viewBinding.parallaxLayout.setOnTargetMovedAfter(new Callback() {
            @Override
            public void invoke() {
                onMainViewMoveAfter();
            }
        });

        viewBinding.parallaxLayout.setOnTargetMoveBefore(new Runnable() {
            @Override
            public void run() {
                onMainViewMoveBefore();
            }
        });

        // On devices with a navigation bar, the command view starts lifted by the bar height.
        if (Environment.getInstance().hasNavigationBar()) { // let it be up
            letProductCommandViewUp(true);
        }
        // add system event
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE means the navigation bar came back. The command view is
                // lifted above it, and the bar is hidden again after 2 s.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {

                    letProductCommandViewUp(true); // let it be up

                    // hideSystemNavigationBar checks dontHideSystemNavigationBar when it runs, so
                    // a hide still pending is skipped if that flag was set in the meantime.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSystemNavigationBar();
                        }
                    }, 2000);
                } else {
                    letProductCommandViewUp(false); // let it be down
                }
            }
        });

        // title bar command
        viewBinding.btnTitleLeft.setOnClickListener(titleBarCommandClickEvent);
        viewBinding.btnTitleRight.setOnClickListener(titleBarCommandClickEvent);

        // Creates the pager adapter; refreshVideos and the pause/resume helpers need it.
        initializeVideos();

        // File name per frame, for example frame 12 gives
        // "animations/productSubOptions/anim_12.png"; the frame ranges come from the playFrames
        // calls in showSubProductOptions and hideSubProductOptions.
        viewBinding.productOptionsAnimator.setAdapter(new FrameAnimatorLayout.FrameAdapter() {
            @Override
            public String getFileName(int frameIndex) {
                return "animations/productSubOptions/anim_".concat(String.valueOf(frameIndex).concat(".png"));
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        viewBinding.productOptionsAnimator.setFPS(30);
        viewBinding.titleLogo.setFPS(30);
        // Kept invisible until beginPlayLogoAnimation, first reached from onGlobalLayout, shows
        // it.
        viewBinding.titleLogo.setVisibility(View.INVISIBLE);

        // Fills the cart badge in the title bar when the view is first set up.
        requestCartItemCount();
    }

    @Override
    public void onShow() {

        // The fragments and the particle fragment are added only on the first show; later onShow
        // calls skip this block.
        if (!isInitialized) {
            viewBinding.progressBar.setInterpolator(new AccelerateInterpolator());

            addFragment(R.id.ac_home_layout_sub, leftFragment);
            addFragment(R.id.ac_home_layout_sub, rightFragment);

            particleFragment = new ParticleFragment();
            replaceFragment(getSupportFragmentManager(), R.id.ac_home_gdx_particle, particleFragment);

            isInitialized = true;
        }

        // A WeChat share reports nothing back here, so coming back to the activity is treated as
        // its end: the locked selector closes and the share state clears.
        if (currentShareWay == SHARE_WECHAT) {
            if (currentWidget != null)
                currentWidget.playExitAnimation();
            currentShareWay = SHARE_NONE;
        }
        // Restarts the logo loop that onHide stopped, but only while the logo (not a title) is
        // showing.
        if (viewBinding.titleLogo.getVisibility() == View.VISIBLE)
            beginPlayLogoAnimation();

        SnackbarHelper.currentInstance().setActivity(this);

        // register network receiver
        NetworkStateReceiver.register(this);

        // register video receiver
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onHide() {

        // Unregisters the network receiver and ends the logo loop: a running animation is stopped
        // and its adapter dropped, while a pending one is cancelled. The screen-off receiver is
        // left registered until onDestroy.
        NetworkStateReceiver.unregister(this);

        // stop logo animation
        if (viewBinding.titleLogo.isPlaying()) { // now playing
            viewBinding.titleLogo.stop();
            viewBinding.titleLogo.setAdapter(null);
        } else {
            viewBinding.titleLogo.cancel();
        }
    }

    @Override
    public void exit() {

    }

    /* ---------- Public Methods ---------- */

    @Override
    public void showProgressBar() {
        // isLoading starts true, so the bar only starts after a first hideProgressBar. Further
        // show calls while loading do nothing, and hide does nothing when not loading.
        if (!isLoading) { // begin to load
            viewBinding.progressBar.setSmoothProgressDrawableColors(loadingColors);
            viewBinding.progressBar.progressiveStart();
            isLoading = true;
        }
    }

    @Override
    public void hideProgressBar(boolean isSuccess) {
        // Both outcomes stop the bar the same progressive way; only the loading flag is reset.
        if (isLoading) {
            if (isSuccess) {
                viewBinding.progressBar.progressiveStop();
            } else {
                viewBinding.progressBar.progressiveStop();
            }
            isLoading = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on only while a Weibo web authorization is pending, that is while currentShareWay
        // is SHARE_WEIBO.
        if (currentShareWay == SHARE_WEIBO) {
            if (weiboSSOhandler != null)
                weiboSSOhandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the singleton so the receiver stops calling into this
        // destroyed activity.
        unregisterReceiver(receiver);
        NetworkStateReceiver.getInstance().removeListener(networkStateListener);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Result of a share through the Weibo client; only the OK, cancel and fail codes show a
        // message, and others are ignored.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    SnackbarHelper.currentInstance().showShort("눈_눈 分享成功...");
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    SnackbarHelper.currentInstance().showShort("눈_눈 分享已取消...");
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    SnackbarHelper.currentInstance().showShort("눈_눈 分享失败...");
                    break;
            }
        }
    }

    /**
     * Sets the current layer without touching the title bar, unlike regainMainLayer.
     */
    public void setCurrentLayer(ChildLayer childLayer) {
        currentChildLayer = childLayer;
    }

    /* ---------- Private Methods ---------- */

    // check update on fly

    private void checkUpdate() {
        // Asks the update SDK for updates; if either info object comes back, an UpdateWidget is
        // shown as a normal widget, which masks the screen and pauses the video.
        BDAutoUpdateSDK.cpUpdateCheck(this, new CPCheckUpdateCallback() {
            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                if (info != null || infoForInstall != null) {
                    UpdateWidget updateWidget = new UpdateWidget();
                    updateWidget.setUpdateInfo(info, infoForInstall);
                    showWidget(updateWidget);
                }
            }
        });
    }

    private void initializeVideos() {
        // Asks for storage read/write permissions with request code 1 before the video pager is
        // built.
        requestDynamicPermissions(1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        productPageAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager());

        // onPageSelected only closes the options menu. The real page switch waits until the scroll
        // goes idle, so a swipe that settles back on the same page does nothing.
        viewBinding.videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private ProductVideoFragment productLayer = null;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hideSubProductOptions();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On settling at a new page, the old video is reset and the new one plays only on
                // Wi-Fi. The index, goods and price then update, and the detail cache is cleared.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int index = viewBinding.videoPager.getCurrentItem();
                    if (index != currentVideoPageIndex) {
                        productLayer = productPageAdapter.getItem(currentVideoPageIndex);
                        productLayer.reset();
                        if (NetworkStateReceiver.isWifiConnected) { // only in wifi, it will give a play, avoid mobile auto play
                            productLayer = productPageAdapter.getItem(index);
                            productLayer.play();
                        }
                        currentVideoPageIndex = index;

                        updateGoodsInfo(); // update goods info
                        goodsDetail = null;

                        // Reaching the last page asks the left fragment for the next product list;
                        // with 10 pages, settling on index 9 triggers it.
                        if (index == productPageAdapter.getCount() - 1) { // it is at end
                            leftFragment.nextProductList();
                        }
                    }
                }
            }
        });

        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still created.
        viewBinding.videoPager.setOffscreenPageLimit(0);
        viewBinding.videoPager.setAdapter(productPageAdapter);
    }


    public void refreshVideos(List<Goods> goodses) {

        // Edits between beginChangePagers and endChangePagers replace every page at once.
        productPageAdapter.beginChangePagers().removeAll();

        // With no goods, a single empty page is shown and the commands hidden; goodses and goods
        // keep their old values.
        if (goodses == null || goodses.size() < 1) { // no products
            productPageAdapter.addPager(new ProductVideoEmptyFragment());
            productPageAdapter.endChangePagers();
            SnackbarHelper.currentInstance().showShort("Σ( ° △ °|||) WTF,商品都不见了..");
            viewBinding.layoutProductCommand.setVisibility(View.INVISIBLE);
        } else { // fine
            for (Goods goods : goodses) {
                ProductVideoFragment productVideoFragment = new ProductVideoFragment();
                ProductVideo productVideo = new ProductVideo();
                productVideo.setBeginImageURL(goods.getVideoImageURL1());
                productVideo.setEndImageURL(goods.getVideoImageURL2());
                productVideo.setVideoURL(goods.getVideoURL());
                productVideoFragment.setVideoInfo(productVideo);
                productPageAdapter.addPager(productVideoFragment);
            }
            productPageAdapter.endChangePagers();

            viewBinding.videoPager.setCurrentItem(0);
            currentVideoPageIndex = 0;

            // One page is added per goods in list order, so page index and list index match; the
            // first page is selected and its goods becomes current.
            this.goodses = goodses;
            goods = this.goodses.get(0);
            updateGoodsInfo();
            goodsDetail = null;
            viewBinding.layoutProductCommand.setVisibility(View.VISIBLE);

            // With a sub view open, the view only goes back to main and the video is not started
            // here. Autoplay happens only on the main view, with no layer and on Wi-Fi.
            if (!viewBinding.parallaxLayout.isShowingMain()) {
                viewBinding.parallaxLayout.showMain(); // back to main view
            } else {
                if (currentChildLayer == null && NetworkStateReceiver.isWifiConnected) {
                    // only auto play in wifi
                    getCurrentVideo().play();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public void showEventLayer(String eventId) {

    }

    public void addVideos(List<Goods> newGoodses) {

        // newGoodses must not be null, and goodses must already hold a list from a non-empty
        // refreshVideos, because new goods are appended to it.
        if (newGoodses.size() < 1) {
            SnackbarHelper.currentInstance().showShort("(,,• ₃ •,,) 没有更多的商品了..");
        } else {
            productPageAdapter.beginChangePagers();

            for (Goods goods : newGoodses) {
                ProductVideoFragment productVideoFragment = new ProductVideoFragment();
                ProductVideo productVideo = new ProductVideo();
                productVideo.setBeginImageURL(goods.getVideoImageURL1());
                productVideo.setEndImageURL(goods.getVideoImageURL2());
                productVideo.setVideoURL(goods.getVideoURL());
                productVideoFragment.setVideoInfo(productVideo);
                productPageAdapter.addPager(productVideoFragment);
            }

            // Appended in the same order as the new pages, so page index and list index stay
            // matched.
            goodses.addAll(newGoodses);

            productPageAdapter.endChangePagers();
        }
    }

    private void updateGoodsInfo() {
        if (goodses != null) {
            // Takes the goods at the current index. A null entry asks the left fragment for the
            // hot list starting at 0; otherwise price 59.9 gives the label "￥59.9 | 加入购物车".
            goods = goodses.get(currentVideoPageIndex);
            if (goods == null) { // no products
                leftFragment.requestProductListByHot(0);
            } else {
                viewBinding.tvPrice.setText("￥".concat(String.valueOf(goods.getNewPrice())).concat(" | 加入购物车"));
            }
        }
    }

    private void updateVideoOptions(JSONObject videoInfo) {
        // Counts below 1 hide their badge and counts above 999 show "999+": 0 hides it, 42 shows
        // "42", 1500 shows "999+". The like count comes from the "videoCount" field.
        likeCount = videoInfo.getIntValue("videoCount");
        int videoCommentCount = videoInfo.getIntValue("videoCommentCount");
        int collectionId = videoInfo.getIntValue("collectionId");
        if (likeCount < 1) {
            viewBinding.tvLikeCount.setVisibility(View.INVISIBLE);
        } else {
            viewBinding.tvLikeCount.setVisibility(View.VISIBLE);
            if (likeCount > 999) {
                viewBinding.tvLikeCount.setText("999+");
            } else {
                viewBinding.tvLikeCount.setText(String.valueOf(likeCount));
            }
        }
        if (videoCommentCount < 1) {
            viewBinding.tvCommentCount.setVisibility(View.INVISIBLE);
        } else {
            viewBinding.tvCommentCount.setVisibility(View.VISIBLE);
            if (videoCommentCount > 999) {
                viewBinding.tvCommentCount.setText("999+");
            } else {
                viewBinding.tvCommentCount.setText(String.valueOf(videoCommentCount));
            }
        }

        // A keep id below 1 means the goods is not kept; otherwise the id is stored as a string
        // for deleteCollection.
        if (collectionId < 1) { // not selected
            viewBinding.ivKeep.setImageResource(R.drawable.ic_keep);
            this.collectionId = null;
        } else { // selected
            viewBinding.ivKeep.setImageResource(R.drawable.ic_keep_selected);
            this.collectionId = String.valueOf(collectionId);
        }
    }

    private void requestGoodsDetail(String commonId, final Callback event) {
        // On success the detail is cached before the event runs, so callers that call themselves
        // again as the event find the cache filled. On failure only a message shows and the event
        // does not run.
        MenyaApi.getInstance().goodsDetail(commonId, new BeanCallback<GoodsDetail>() {

            @Override
            protected Class<GoodsDetail> getBeanClass() {
                return GoodsDetail.class;
            }

            @Override
            public void onSuccess(GoodsDetail bean) {
                goodsDetail = bean;
                event.invoke();
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    private void handleMovingTask() {
        // A positive translationX means the main layer moved right and the left side is revealed;
        // 0 and negative values pick the right side.
        float tx = viewBinding.layoutMain.getTranslationX();
        if (tx > 0) { // it is showing left
            setSubView2Left();
        } else { // it is showing right
            setSubView2Right();
        }
    }

    private void onMainViewMoveBefore() {
        showLayoutSub();
    }

    private void onMainViewMoveAfter() {
        // Acts only when no layer is open. Back on main it hides the mask, resumes the video,
        // clears the sub flags and hides the container. Otherwise it locks the parallax, plays the
        // fragment's enter animation, pauses the video and shows the mask.
        if (currentChildLayer == null) {

            if (viewBinding.parallaxLayout.isShowingMain()) { // moved back to the video layer
                hideSubMask();

                resumeCurrentVideo();

                isShowingSubLeft = false;
                isShowingSubRight = false;

                viewBinding.layoutSub.setVisibility(View.INVISIBLE);

                viewBinding.parallaxLayout.setLocked(false);

                if (viewBinding.layoutSub.getTranslationX() == 0) { // it is showing left, and hide
                    leftFragment.playExitAnimation();
                } else { // showing right and hide
                    rightFragment.playExitAnimation();
                }
            } else {
                viewBinding.parallaxLayout.setLocked(true);

                if (viewBinding.layoutSub.getTranslationX() == 0) { // left comes in
                    leftFragment.playEnterAnimation();
                } else { // right comes in
                    rightFragment.playEnterAnimation();
                }

                pauseCurrentVideo();

                showSubMask(); // moved from the video layer to a sub view
            }
        }
    }

    public void dontHideSystemNavigationBar(boolean dontHide) {
        dontHideSystemNavigationBar = dontHide;
    }

    public void hideSystemNavigationBar() {
        // Hides only when the flags are exactly SYSTEM_UI_FLAG_VISIBLE and hiding is not blocked.
        // Immersive mode lets a swipe bring the bar back, which fires the visibility listener, and
        // that listener hides it again after 2 s.
        if (Environment.getInstance().hasNavigationBar()) {
            if (getWindow().getDecorView().getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE && !dontHideSystemNavigationBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    public void showSystemNavigationBar() {
        // Clears all system UI flags when any are set.
        if (Environment.getInstance().hasNavigationBar() && getWindow().getDecorView().getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void onGlobalLayout() {
        // The sub width is SUB_VIEW_WIDTH times the window width, for example 1 × 1080 = 1080 px,
        // and the main layer is fixed to the full window width.
        View mainView = viewBinding.layoutMain;
        int screenWidth = getWindow().getDecorView().getWidth();
        float p2PX = SUB_VIEW_WIDTH * screenWidth;

        // feed back to it parent
        viewBinding.parallaxLayout.setSubViewSize(p2PX, SUB_VIEW_CONTINUE);

        // layout main
        ViewGroup.MarginLayoutParams mainLP = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
        mainLP.width = screenWidth;
        mainView.setLayoutParams(mainLP);
        mainView.requestLayout();

        // sub view
        View subView = viewBinding.layoutSub;
        ViewGroup.LayoutParams subLP = subView.getLayoutParams();
        subLP.width = (int) p2PX;
        subView.requestLayout();

        beginPlayLogoAnimation();

        checkUpdate();
    }

    private void onTitleCommandClick(View v) {
        // With the main view showing, the button with id ac_home_tv_title_cl opens the left side
        // and the other button opens the right. With a sub view open, either button goes back to
        // main. Layers replace this listener through their commands.
        if (viewBinding.parallaxLayout.isShowingMain()) { // open a sub view
            if (v.getId() == R.id.ac_home_tv_title_cl) { // left
                showLeftView();
            } else { // right
                showRightView();
            }
            viewBinding.layoutSub.setVisibility(View.VISIBLE);
        } else {
            viewBinding.parallaxLayout.showMain(); // back to main view
        }
    }

    private void letProductCommandViewUp(boolean isUp) {
        final View commandView = viewBinding.layoutProductCommand;
        // Slides from the current translationY to minus the navigation bar height, or back to 0,
        // over 300 ms; a 126 px bar gives -126.
        float to = isUp ? -Environment.getInstance().getNavigationBarHeight() : 0;
        AnimatorUtils.animateFloat(commandView.getTranslationY(), to, 300, new FloatUpdateListener() {
            @Override
            public void onUpdate(float currentValue) {
                commandView.setTranslationY(currentValue);
            }
        });
    }

    private void showSubMask() {
        // The visibility check keeps repeated calls from replaying the fade.
        if (viewBinding.subMask.getVisibility() != View.VISIBLE) {
            isShowingSubMask = true;
            viewBinding.subMask.setVisibility(View.VISIBLE);
            YoYo
                    .with(Techniques.FadeIn)
                    .duration(300)
                    .playOn(viewBinding.subMask);
        }
    }

    private void hideSubMask() {
        // The mask only becomes INVISIBLE once the fade-out ends, so the guard also stops a second
        // fade while one is running.
        if (viewBinding.subMask.getVisibility() != View.INVISIBLE) {
            isShowingSubMask = false;
            YoYo
                    .with(Techniques.FadeOut)
                    .duration(300)
                    .withListener(new EmptyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            viewBinding.subMask.setVisibility(View.INVISIBLE);
                        }
                    })
                    .playOn(viewBinding.subMask);
        }
    }

    private void pauseCurrentVideo() {
        // Only pauses when a page exists at the current index; for example, with 3 pages an index
        // of 3 is skipped.
        if (productPageAdapter.getCount() >= 1 && productPageAdapter.getCount() > currentVideoPageIndex) {
            productPageAdapter.getItem(currentVideoPageIndex).pause();
        }
    }

    private void resumeCurrentVideo() {
        // Also requires the main view to be showing, so a video never resumes behind an open sub
        // view.
        if (viewBinding.parallaxLayout.isShowingMain() && productPageAdapter.getCount() >= 1 && productPageAdapter.getCount() > currentVideoPageIndex) { // it is active
            productPageAdapter.getItem(currentVideoPageIndex).resume();
        }
    }

    private ProductVideoFragment getCurrentVideo() {
        // Does no bounds check; callers make sure a page exists at the index.
        return productPageAdapter.getItem(currentVideoPageIndex);
    }

    private void showMainMask() {
        // Made visible before fading in; hideMainMask sets GONE only after its fade ends.
        viewBinding.mainMask.setVisibility(View.VISIBLE);
        YoYo
                .with(Techniques.FadeIn)
                .duration(300)
                .playOn(viewBinding.mainMask);
    }

    private void hideMainMask() {
        YoYo
                .with(Techniques.FadeOut)
                .duration(300)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewBinding.mainMask.setVisibility(View.GONE);
                    }
                })
                .playOn(viewBinding.mainMask);
    }

    private void setSubView2Left() {
        // Does nothing if the left side is already set. Otherwise it swaps the fragments and puts
        // the container at x 0, which later code reads as the left placement.
        if (!isShowingSubLeft) {
            isShowingSubLeft = true;
            isShowingSubRight = false;
            hideFragment(rightFragment);
            showFragment(leftFragment);
            viewBinding.layoutSub.setTranslationX(0);
            if (viewBinding.layoutSub.getVisibility() != View.VISIBLE)
                viewBinding.layoutSub.setVisibility(View.VISIBLE);
        }
    }

    private void setSubView2Right() {
        if (!isShowingSubRight) {
            isShowingSubRight = true;
            isShowingSubLeft = false;
            if (viewBinding.layoutSub.getTranslationX() == 0 || viewBinding.layoutSub.getVisibility() == View.INVISIBLE) {

                // Shift that puts the container's right edge on the window's right edge: an 800 px
                // container at left 0 in a 1080 px window moves by 280. It is only applied when
                // the container sits at the left placement or is invisible.
                int tx = getWindow().getDecorView().getWidth() - viewBinding.layoutSub.getRight();
                hideFragment(leftFragment);
                showFragment(rightFragment);
                viewBinding.layoutSub.setTranslationX(tx);
                if (viewBinding.layoutSub.getVisibility() != View.VISIBLE)
                    viewBinding.layoutSub.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onProductCommandClick(View v) {
        hideSubProductOptions();
        // The options menu closes before any command runs; the command is chosen by the clicked
        // view's tag.
        switch ((String) v.getTag()) {
            case "command_keep":
                if (collectionId == null) {
                    collect();
                } else {
                    deleteCollection(String.valueOf(collectionId));
                }
                break;
            case "command_love":
                likeIt();
                break;
            case "command_comment":
                showProductCommentLayer();
                break;
            case "command_share":
                // Built from the current goods; the video title serves as both title and
                // description.
                final ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(goods.getVideoTitle());
                shareInfo.setDecription(goods.getVideoTitle());
                shareInfo.setIconURL(goods.getImageURL());
                shareInfo.setHref(goods.getXiaoyingURL());
                showShareSelector(shareInfo);
                break;
        }
    }

    private void collect() {
        // After a successful keep, the options are fetched again to learn the new keep id that a
        // second tap needs for deletion.
        MenyaApi.getInstance().addCollection(goods.getCommonId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                SnackbarHelper.currentInstance().showShort("收藏成功");
                viewBinding.ivKeep.setImageResource(R.drawable.ic_keep_selected);
                // The new keep's id, which a second tap takes back, comes with the options.
                requestVideoOptions();
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    private void deleteCollection(String collectionId) {
        // Deletes the keep by its stored id; this request shows no progress bar.
        MenyaApi.getInstance().updateCollection(goods.getCommonId(), collectionId, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                viewBinding.ivKeep.setImageResource(R.drawable.ic_keep);
                HomeActivity.this.collectionId = null;
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }
        });
    }

    private void likeIt() {
        MenyaApi.getInstance().addVideoGoods(goods.getVideoId(), new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // The local count goes up by one and is shown without asking the server again.
                viewBinding.tvLikeCount.setText(String.valueOf(++likeCount));
                // Picks one of four particle images at random, for example "images/dianzan2.png".
                particleFragment.addParticles(0, String.format("images/dianzan%s.png", random.nextInt(4)), 5, 3000);
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    private void onProductCommandSwitchClick() {
        // When the options are showing they close; otherwise fresh counts and the keep state are
        // fetched while the opening animation plays.
        if (viewBinding.productOptionsAnimator.getVisibility() == View.VISIBLE) {
            hideSubProductOptions();
        } else {

            requestVideoOptions();

            showSubProductOptions();
        }
    }

    /**
     * Fetches the like and comment counts and the keep state of the current goods video.
     */
    private void requestVideoOptions() {
        MenyaApi.getInstance().videoGoods(goods.getVideoId(), goods.getCommonId(), new JsonObjectCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                updateVideoOptions(jsonObject);
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    private void showSubProductOptions() {
        // Plays frames 1 to 59. Three seconds after they end, the menu closes itself, unless a
        // fade-out has already changed the alpha from 1.
        viewBinding.productOptionsAnimator.playFrames(1, 59, new Callback() {
            @Override
            public void invoke() {
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewBinding.productOptionsAnimator.getAlpha() == 1) // still fully visible
                            hideSubProductOptions();
                    }
                }, 3000);
            }
        });
        viewBinding.productOptionsAnimator.setVisibility(View.VISIBLE);
        final ViewGroup target = viewBinding.layoutProductOptions;
        // Children fade in one after another, 100 ms apart: child 0 at once, child 3 after 300 ms.
        for (int i = 0; i < target.getChildCount(); i++) {
            final int index = i;
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo
                            .with(Techniques.FadeInUp)
                            .duration(300)
                            .playOn(target.getChildAt(index));
                }
            }, i * 100);
        }
    }

    private void hideSubProductOptions() {
        // Every option child fades out first, and the frame view is then closed in one of two
        // ways.
        if (viewBinding.productOptionsAnimator.getVisibility() != View.INVISIBLE) {
            ViewGroup target = viewBinding.layoutProductOptions;
            for (int i = 0; i < target.getChildCount(); i++) {
                YoYo
                        .with(Techniques.FadeOut)
                        .duration(300)
                        .playOn(target.getChildAt(i));
            }
            // If the opening frames are still playing, they stop and the whole view fades. Alpha
            // is reset to 1 afterwards so the next opening and the auto-hide check start from 1.
            if (viewBinding.productOptionsAnimator.isPlaying()) {
                viewBinding.productOptionsAnimator.stop();
                YoYo
                        .with(Techniques.FadeOut)
                        .duration(300)
                        .withListener(new EmptyAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                viewBinding.productOptionsAnimator.setVisibility(View.INVISIBLE);
                                viewBinding.productOptionsAnimator.setAlpha(1);
                            }
                        }).playOn(viewBinding.productOptionsAnimator);
            } else {
                // Once fully opened, the closing frames 71 to 80 play and then the view is hidden.
                viewBinding.productOptionsAnimator.playFrames(71, 80, new Callback() {
                    @Override
                    public void invoke() {
                        viewBinding.productOptionsAnimator.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    private void showShareSelector(final ShareInfo shareInfo) {
        final IconGridSelectorWidget iconGridSelectorWidget = new IconGridSelectorWidget();
        iconGridSelectorWidget.setContext(this);
        // Five columns put all five icons in one row; positions 0 and 4 both share to WeChat and
        // differ only in the last argument to shareToWechat.
        iconGridSelectorWidget.setColumnCount(5);
        // Icon order sets the positions handled below: 0 default, 1 QQ, 2 Qzone, 3 Weibo, 4
        // WeChat.
        iconGridSelectorWidget.addIconItem(R.drawable.ic_share_default, null);
        iconGridSelectorWidget.addIconItem(R.drawable.ic_share_qq, null);
        iconGridSelectorWidget.addIconItem(R.drawable.ic_share_qzone, null);
        iconGridSelectorWidget.addIconItem(R.drawable.ic_share_weibo, null);
        iconGridSelectorWidget.addIconItem(R.drawable.ic_share_wechat, null);
        iconGridSelectorWidget.setTitle("想把秘籍传授给谁?");
        iconGridSelectorWidget.setItemClickEvent(new GridSelectorWidget.ItemClickEvent() {
            @Override
            public void onItemClick(int position, final View v) {
                YoYo
                        .with(Techniques.RubberBand)
                        .duration(300)
                        .playOn(v);
                switch (position) {
                    case 0: // wechat
                        // Checks that the WeChat package is installed before handing off.
                        if (DensityUtil.isPackageInstalled(HomeActivity.this, "com.tencent.mm")) {
                            ShareHelper.shareToWechat("YOUR_WECHAT_APP_ID", HomeActivity.this, shareInfo.getHref(),
                                    shareInfo.getTitle(), shareInfo.getDecription(),
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), true);
                            // Lock the selector while the share is in progress; onShow closes it
                            // when WeChat returns.
                            currentShareWay = SHARE_WECHAT;
                            iconGridSelectorWidget.setLocked(true);
                        } else {
                            SnackbarHelper.currentInstance().showShort("( ・◇・)？报告! 没有发现微信菌..");
                        }
                        break;
                    case 1: // qq
                        // The QQ listener unlocks the selector and clears the share state on
                        // complete or cancel, and closes the selector on complete while a widget
                        // is open.
                        if (qqShareEvent == null) {
                            qqShareEvent = new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    if (currentWidget != null)
                                        iconGridSelectorWidget.playExitAnimation();
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("(°—°〃) 分享失败...");
                                }

                                @Override
                                public void onCancel() {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("눈_눈 分享已取消...");
                                }
                            };
                        }
                        // Shares to QQ with the title, description, link and icon; unlike WeChat
                        // and Weibo, the selector is not locked here.
                        ShareHelper.shareToQQ("YOUR_QQ_APP_ID", HomeActivity.this, shareInfo.getTitle(),
                                shareInfo.getDecription(), shareInfo.getHref(), shareInfo.getIconURL(),
                                getResources().getString(R.string.app_name), qqShareEvent); // qq share
                        // Kept until the QQ listener clears it.
                        currentShareWay = SHARE_QQ;
                        break;
                    case 2: // qq zone
                        if (qqShareEvent == null) {
                            qqShareEvent = new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    if (currentWidget != null)
                                        iconGridSelectorWidget.playExitAnimation();
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("(°—°〃) 分享失败...");
                                }

                                @Override
                                public void onCancel() {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("눈_눈 分享已取消...");
                                }
                            };
                        }
                        // The Qzone call takes a list of image URLs; only the goods icon is put in
                        // it.
                        ArrayList<String> qzoneImages = new ArrayList<>();
                        qzoneImages.add(shareInfo.getIconURL());

                        ShareHelper.shareToQzone("YOUR_QQ_APP_ID", HomeActivity.this, shareInfo.getTitle(),
                                shareInfo.getDecription(), shareInfo.getHref(), qzoneImages,
                                getResources().getString(R.string.app_name), qqShareEvent); // qzone
                        currentShareWay = SHARE_QQ;
                        break;
                    case 3: // weibo
                        // With the Weibo client installed, the share goes through the client and
                        // its result arrives in onResponse. Without it, a web authorization runs
                        // first and the post is then made directly.
                        if (DensityUtil.isPackageInstalled(HomeActivity.this, "com.sina.weibo")) {
                            ShareHelper.shareToWeibo("YOUR_WEIBO_APP_KEY", HomeActivity.this,
                                    shareInfo.getHref(), shareInfo.getTitle(), shareInfo.getDecription(),
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo)); // weibo client
                        } else {
                            // The SSO handler is made once and reused for later shares.
                            if (weiboSSOhandler == null) {
                                AuthInfo weiboAuthInfo = new AuthInfo(HomeActivity.this, "YOUR_WEIBO_APP_KEY",
                                        "https://api.weibo.com/oauth2/default.html",
                                        "email,direct_messages_read,direct_messages_write,"
                                                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                                + "follow_app_official_microblog,invitation_write");
                                weiboSSOhandler = new SsoHandler(HomeActivity.this, weiboAuthInfo); // weibo no client
                            }
                            weiboSSOhandler.authorize(new WeiboAuthListener() {
                                @Override
                                public void onComplete(Bundle bundle) {
                                    // Cleared on successful authorization because onActivityResult
                                    // no longer needs to forward anything; the post then uploads
                                    // the description with the logo bitmap.
                                    currentShareWay = SHARE_NONE;
                                    WeiboParameters weiboParameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
                                    weiboParameters.put("access_token",
                                            Oauth2AccessToken.parseAccessToken(bundle).getToken());
                                    weiboParameters.put("status", shareInfo.getDecription());
                                    weiboParameters.put("pic", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo));

                                    new AsyncWeiboRunner(HomeActivity.this).requestAsync(
                                            "https://api.weibo.com/2/statuses/upload.json", weiboParameters,
                                            "POST", new RequestListener() {
                                                @Override
                                                public void onComplete(String s) {
                                                    iconGridSelectorWidget.setLocked(false);
                                                    if (currentWidget != null)
                                                        iconGridSelectorWidget.playExitAnimation();
                                                }

                                                @Override
                                                public void onWeiboException(WeiboException e) {
                                                    iconGridSelectorWidget.setLocked(false);
                                                    currentShareWay = SHARE_NONE;
                                                    SnackbarHelper.currentInstance().showShort("눈_눈 分享失败...");
                                                    DensityUtil.printLog(e);
                                                }
                                            });
                                }

                                @Override
                                public void onWeiboException(WeiboException e) {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("눈_눈 分享失败...");
                                }

                                @Override
                                public void onCancel() {
                                    iconGridSelectorWidget.setLocked(false);
                                    currentShareWay = SHARE_NONE;
                                    SnackbarHelper.currentInstance().showShort("눈_눈 分享已取消...");
                                }
                            });
                            // Set after authorize starts so onActivityResult forwards the
                            // authorization result, and the selector stays locked until a callback
                            // unlocks it.
                            currentShareWay = SHARE_WEIBO;
                            iconGridSelectorWidget.setLocked(true);
                        }
                        break;
                    // Same as position 0, but passes false as the last argument to shareToWechat.
                    case 4: // wechat
                        if (DensityUtil.isPackageInstalled(HomeActivity.this, "com.tencent.mm")) {
                            ShareHelper.shareToWechat("YOUR_WECHAT_APP_ID", HomeActivity.this, shareInfo.getHref(),
                                    shareInfo.getTitle(), shareInfo.getDecription(),
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), false);
                            currentShareWay = SHARE_WECHAT;
                            iconGridSelectorWidget.setLocked(true);
                        } else {
                            SnackbarHelper.currentInstance().showShort("( ・◇・)？报告! 没有发现微信菌..");
                        }
                        break;

                }
            }
        });
        showWidget(iconGridSelectorWidget);
    }

    private void showProductCommentLayer() {
        // Opens the comment layer without showChildLayer: the title bar is set up here, and the
        // layer's own regain event resumes the video, removes the layer and brings back the logo.
        ChildLayer childLayer = new ProductCommentLayer();
        Bundle bundle = new Bundle();
        bundle.putString("params_video_id", goods.getVideoId());
        childLayer.setArguments(bundle);
        // react for main layer refresh
        childLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                resumeCurrentVideo();
                removeChildLayer();
                regainTitleLogo();
                viewBinding.layoutChild.setVisibility(View.GONE);
            }
        });
        if (viewBinding.titleLogo.getVisibility() == View.VISIBLE)
            hideTitleLogo(childLayer.getTitle());
        changeTitleContent(childLayer.getTitle());
        setTitleBarCommand(false, childLayer.getRightCommand());
        // The left title button is hidden while comments show.
        changeTitleButtonIcon(true, null); // left
        pauseCurrentVideo();
        viewBinding.layoutChild.setVisibility(View.VISIBLE);
        setChildLayer(childLayer);
    }

    public void showAuthorLayer() {
        // Like the comment layer, it bypasses showChildLayer. The background comes from the
        // current goods' anchor, and the right title button is hidden.
        AuthorLayer authorLayer = new AuthorLayer();
        authorLayer.setBackgroundURL(goods.getAnchor().getPreviewURL());
        authorLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                resumeCurrentVideo();
                removeChildLayer();
                regainTitleLogo();
                viewBinding.layoutChild.setVisibility(View.GONE);
            }
        });
        if (viewBinding.titleLogo.getVisibility() == View.VISIBLE)
            hideTitleLogo(authorLayer.getTitle());
        changeTitleContent(authorLayer.getTitle());
        setTitleBarCommand(true, authorLayer.getLeftCommand());
        setTitleBarCommand(false, null); // right
        pauseCurrentVideo();
        viewBinding.layoutChild.setVisibility(View.VISIBLE);
        setChildLayer(authorLayer);
    }

    public void showProductSelector(final Callback successEvent) {
        // Uses the cached detail when present. Otherwise it fetches the detail and calls itself
        // again, and the second call finds the cache filled. With no goods at all it only runs
        // updateGoodsInfo.
        if (goodsDetail != null) {
            ProductSelectorWidget productSelectorWidget = new ProductSelectorWidget();
            productSelectorWidget.setGoods(goodsDetail);
            productSelectorWidget.setOnAddSuccessEvent(successEvent);
            showWidget(productSelectorWidget);
        } else if (goods != null) {
            requestGoodsDetail(goods.getCommonId(), new Callback() {
                @Override
                public void invoke() {
                    showProductSelector(successEvent);
                }
            });
        } else {
            updateGoodsInfo();
        }
    }

    public void showProductSelectorById(GoodsDetail goodsDetail, final Callback successEvent) {
        // Shows the selector for a detail the caller already has, leaving the cache untouched.
        ProductSelectorWidget productSelectorWidget = new ProductSelectorWidget();
        productSelectorWidget.setGoods(goodsDetail);
        productSelectorWidget.setOnAddSuccessEvent(successEvent);
        showWidget(productSelectorWidget);
    }

    private void showGoodsListLayer() {

        // Fetches the goods of the current video, with 0 and 100 as the paging values. The
        // response is parsed from the "GoodsList" root with "Goods" elements, and the page is
        // handed to a new GoodsListLayer.
        MenyaApi.getInstance().goodsVideos(goods.getVideoId(), 0, 100, new PageCallback<Goods>() {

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
                ChildLayer childLayer = new GoodsListLayer();
                Bundle bundle = new Bundle();
                bundle.putSerializable("params_goods", page);
                childLayer.setArguments(bundle);
                showChildLayer(childLayer);
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    private void showProductDetail() {
        // Same cache-or-fetch pattern as showProductSelector: a missing detail is fetched and the
        // method runs again.
        if (goodsDetail != null) {
            ChildLayer childLayer = new ProductDetailLayer();
            Bundle bundle = new Bundle();
            bundle.putSerializable("params_goods_detail", goodsDetail);
            childLayer.setArguments(bundle);
            showChildLayer(childLayer);
        } else {
            requestGoodsDetail(goods.getCommonId(), new Callback() {
                @Override
                public void invoke() {
                    showProductDetail();
                }
            });
        }
    }

    private void beginPlayLogoAnimation() {
        // Shows the logo if hidden, sets its still frame and starts the loop with a 5000 ms first
        // pass.
        if(viewBinding.titleLogo.getVisibility() != View.VISIBLE)
            viewBinding.titleLogo.setVisibility(View.VISIBLE);
        viewBinding.titleLogo.setDelayHolder("animations/logo/logo_yaxiaojian_1.png");
        playLogoAnimation(5000);
    }

    private void playLogoAnimation(int duration) {
        // just a simple strategy without any algorithm
        int to;
        int from;
        FrameAnimatorLayout.FrameAdapter frameAdapter = null;
        final Callback onOutAnimationDone = new Callback() {
            @Override
            public void invoke() {
                playLogoAnimation(5000);
            }
        };
        Callback event;
        // Redraws until the variant differs from the last one, so a variant never repeats back to
        // back; with four choices each draw excludes at most one.
        int variant = random.nextInt(4);
        while (variant == currentLogoAnimation) {
            variant = random.nextInt(4);
        }
        currentLogoAnimation = variant;
        // Each variant plays its in-frames over the given duration, holds the last one and plays
        // the out-frames over 3 s; onOutAnimationDone then starts another 5000 ms pass. Variant 0
        // plays frames 1 to 85, holds 85, then plays 86 to 93. The loop runs until it is stopped
        // or cancelled.
        switch (currentLogoAnimation) {
            case ANIMATION_LOGO_1:
                event = new Callback() {
                    @Override
                    public void invoke() {
                        viewBinding.titleLogo.setDelayHolder(85);
                        viewBinding.titleLogo.play(86, 93, 3000, onOutAnimationDone);
                    }
                };
                from = 1;
                to = 85;
                frameAdapter = new FrameAnimatorLayout.FrameAdapter() {
                    @Override
                    public String getFileName(int frameIndex) {
                        return "animations/logo/logo_yaxiaojian_".concat(String.valueOf(frameIndex)).concat(".png");
                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                };
                break;
            case ANIMATION_LOGO_2:
                event = new Callback() {
                    @Override
                    public void invoke() {
                        viewBinding.titleLogo.setDelayHolder(74);
                        viewBinding.titleLogo.play(75, 82, 3000, onOutAnimationDone);
                    }
                };
                from = 1;
                to = 74;
                frameAdapter = new FrameAnimatorLayout.FrameAdapter() {
                    @Override
                    public String getFileName(int frameIndex) {
                        return "animations/logo/logo_yababa_".concat(String.valueOf(frameIndex)).concat(".png");
                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                };
                break;
            case ANIMATION_LOGO_3:
                event = new Callback() {
                    @Override
                    public void invoke() {
                        viewBinding.titleLogo.setDelayHolder(74);
                        viewBinding.titleLogo.play(75, 82, 3000, onOutAnimationDone);
                    }
                };
                from = 1;
                to = 74;
                frameAdapter = new FrameAnimatorLayout.FrameAdapter() {
                    @Override
                    public String getFileName(int frameIndex) {
                        return "animations/logo/logo_lanmeimei_".concat(String.valueOf(frameIndex)).concat(".png");
                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                };
                break;
            case ANIMATION_LOGO_4:
                event = new Callback() {
                    @Override
                    public void invoke() {
                        viewBinding.titleLogo.setDelayHolder(75);
                        viewBinding.titleLogo.play(76, 83, 3000, onOutAnimationDone);
                    }
                };
                from = 1;
                to = 75;
                frameAdapter = new FrameAnimatorLayout.FrameAdapter() {
                    @Override
                    public String getFileName(int frameIndex) {
                        return "animations/logo/logo_menyage_".concat(String.valueOf(frameIndex)).concat(".png");
                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                };
                break;
            // nextInt(4) only returns 0 to 3, so this branch is never reached.
            default:
                event = null;
                from = 0;
                to = 0;
                break;
        }
        // The variant's adapter gives the file name for each frame number used in play.
        viewBinding.titleLogo.setAdapter(frameAdapter);
        viewBinding.titleLogo.play(from, to, duration, event);
    }

    private void playEnterAnimation() {
        // enter
        final FrameAnimatorLayout enterLayout = new FrameAnimatorLayout(HomeActivity.this);
        // Full-screen overlay added straight to the decor view, holding the logo centered above
        // the enter frames.
        enterLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        enterLayout.setBackgroundColor(Color.TRANSPARENT);

        // logo
        final ImageView logoView = new ImageView(HomeActivity.this);
        FrameLayout.LayoutParams logoLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLP.gravity = Gravity.CENTER;
        logoView.setLayoutParams(logoLP);
        Drawable logoDrawable = Environment.getInstance().getDrawable(R.drawable.ic_logo_withe_l);
        logoView.setImageDrawable(logoDrawable);


        enterLayout.addView(logoView);
        ((ViewGroup) getWindow().getDecorView()).addView(enterLayout);

        enterLayout.setAdapter(new FrameAnimatorLayout.FrameAdapter() {
            @Override
            public String getFileName(int frameIndex) {
                return "animations/enter/enter_anim".concat(String.valueOf(frameIndex)).concat(".png");
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        enterLayout.setDelayHolder(1);
        enterLayout.setFPS(60);
        // Plays enter frames 1 to 10 over 1 s at 60 FPS.
        enterLayout.play(1, 10, 1000, new Callback() {
            @Override
            public void invoke() {
            }
        });

        // prepare animation
        final int[] sPosition = new int[2];
        final int[] dPosition = new int[2];

        // Screen positions are read before layout has placed the new logo view, so only the title
        // logo's top is used below.
        viewBinding.titleLogo.getLocationOnScreen(sPosition);
        logoView.getLocationOnScreen(dPosition);

        // Distance to lift the logo: half the decor height, minus the title logo's top, minus 0.85
        // of the logo height. A 1920 px height, a 60 px top and a 200 px logo give 960 - 60 - 170
        // = 730 px.
        final float spacingY = getWindow().getDecorView().getMeasuredHeight() / 2 - sPosition[1] - logoDrawable.getIntrinsicHeight() * 0.85f;

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1 s, the value runs from 0.1 to 1 with overshoot. At 1 the logo is lifted
                // by spacingY and scaled to 0.6; the overlay is then removed and the logo loop
                // begins.
                AnimatorUtils.animateFloat(0.1f, 1f, 500, new OvershootInterpolator(), new FloatUpdateListener() {
                    @Override
                    public void onUpdate(float currentValue) {
                        logoView.setTranslationY(-spacingY * currentValue);
                        logoView.setScaleX(1 - currentValue * 0.4f);
                        logoView.setScaleY(1 - currentValue * 0.4f);
                    }
                }, new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((ViewGroup) getWindow().getDecorView()).removeView(enterLayout);
                        beginPlayLogoAnimation();
                    }
                });
            }
        }, 1000);
    }

    public void hideLayoutSub() {
        // Fades the container's alpha from 1 to 0 in 100 ms and then makes it INVISIBLE; it is
        // skipped when already invisible. Alpha stays 0 until showLayoutSub fades it back in.
        if (viewBinding.layoutSub.getVisibility() != View.INVISIBLE)
            AnimatorUtils.animateFloat(1, 0, 100, null, new FloatUpdateListener() {
                @Override
                public void onUpdate(float currentValue) {
                    viewBinding.layoutSub.setAlpha(currentValue);
                }
            }, new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    viewBinding.layoutSub.setVisibility(View.INVISIBLE);
                }
            });
    }

    public void showLayoutSub() {
        // Fades the alpha from 0 to 1 in 100 ms, but only when the container was not visible.
        if (viewBinding.layoutSub.getVisibility() != View.VISIBLE) {
            viewBinding.layoutSub.setVisibility(View.VISIBLE);
            AnimatorUtils.animateFloat(0, 1, 100, new FloatUpdateListener() {
                @Override
                public void onUpdate(float currentValue) {
                    viewBinding.layoutSub.setAlpha(currentValue);
                }
            });
        }
    }

    public void hideVideoContainer() {
        // Fades the video container out in 100 ms; showVideoContainer fades it back in over 300
        // ms.
        YoYo
                .with(Techniques.FadeOut)
                .duration(100)
                .playOn(viewBinding.layoutVideo);
    }

    public void showVideoContainer() {
        YoYo
                .with(Techniques.FadeIn)
                .duration(300)
                .playOn(viewBinding.layoutVideo);
    }

    public void setTitleBarCommand(boolean isLeft, final Command command) {

        final View target;
        // Works on the left button when isLeft is true, otherwise on the right button.
        if (isLeft) {
            target = viewBinding.btnTitleLeft;
        } else {
            target = viewBinding.btnTitleRight;
        }

        // The button background is expected to be a BitmapDrawable, and so is any command icon
        // compared with it.
        BitmapDrawable originalBG = (BitmapDrawable) target.getBackground();

        // A null command hides the button. Otherwise the icon changes only when its bitmap
        // differs, which avoids replaying the swap animation, and the click listener is always
        // replaced.
        if (command != null) {

            // the icon is only changed when it differs from the current one
            if (command.getIcon() != null && (originalBG == null || ((BitmapDrawable) command.getIcon()).getBitmap() != originalBG.getBitmap()))
                changeTitleButtonIcon(isLeft, command.getIcon());

            target.setOnClickListener(command.getClickListener());
        } else {
            changeTitleButtonIcon(isLeft, null);
        }
    }

    public void changeTitleButtonIcon(final boolean isLeft, final Drawable icon) {
        // Works on the left button when isLeft is true, otherwise on the right button.
        View v;
        if (isLeft) {
            v = viewBinding.btnTitleLeft;
        } else {
            v = viewBinding.btnTitleRight;
        }

        if (v.getVisibility() != View.VISIBLE)
            v.setVisibility(View.VISIBLE);

        final View target = v;
        // Fades the button out downward and swaps the background at the end. A null icon leaves
        // the button invisible; otherwise it fades back in upward.
        YoYo
                .with(Techniques.FadeOutDown)
                .duration(100)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        target.setBackground(icon);
                        if (icon == null) { // hide it

                            target.setVisibility(View.INVISIBLE);

                        } else {
                            // The cart badge comes back with the right icon only on the home
                            // screen, with no layer open.
                            if (!isLeft) { // right
                                if (currentChildLayer == null)
                                    viewBinding.tvCartCount.setVisibility(View.VISIBLE);
                            }
                            YoYo
                                    .with(Techniques.FadeInUp)
                                    .duration(200)
                                    .playOn(target);
                        }
                    }
                }).playOn(v);
    }

    public void hideTitleLogo(final String title) {
        // A null or empty title leaves the logo in place. Otherwise the logo fades out, its
        // animation ends, the title fades in and the cart badge hides.
        if (!TextUtils.isEmpty(title)) { // now show title

            // hide logo
            YoYo
                    .with(Techniques.FadeOutDown)
                    .duration(200)
                    .withListener(new EmptyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // A running animation is stopped; one not yet running is cancelled.
                            if (viewBinding.titleLogo.isPlaying()) {
                                viewBinding.titleLogo.stop();
                            } else {
                                viewBinding.titleLogo.cancel();
                            }

                            viewBinding.tvTitle.setVisibility(View.VISIBLE);
                            viewBinding.titleLogo.setVisibility(View.INVISIBLE);
                            viewBinding.tvTitle.setText(title);
                            YoYo
                                    .with(Techniques.FadeInUp)
                                    .duration(200)
                                    .playOn(viewBinding.tvTitle);
                            // hide cart count
                            viewBinding.tvCartCount.setVisibility(View.INVISIBLE);
                        }
                    })
                    .playOn(viewBinding.titleLogo);
        }
    }

    public void changeTitleContent(final String title) {
        // The title fades out and then fades back in with the new text. With an empty title the
        // text stays faded out and keeps its old value.
        YoYo
                .with(Techniques.FadeOutDown)
                .duration(100)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!TextUtils.isEmpty(title)) {
                            viewBinding.tvTitle.setText(title);
                            YoYo
                                    .with(Techniques.FadeInUp)
                                    .duration(200)
                                    .playOn(viewBinding.tvTitle);
                        }
                    }
                }).playOn(viewBinding.tvTitle);
    }

    public void regainTitleLogo() {
        // After the title text fades, it is cleared and the logo loop restarts. The home search
        // and cart icons and the home click listener come back, and the logo fades in.
        viewBinding.titleLogo.setVisibility(View.VISIBLE);
        // hide title text
        YoYo
                .with(Techniques.FadeOutDown)
                .duration(100)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewBinding.tvTitle.setVisibility(View.INVISIBLE);
                        viewBinding.tvTitle.setText(null);
                        beginPlayLogoAnimation();

                        // reset icons
                        changeTitleButtonIcon(true, Environment.getInstance().getDrawable(R.drawable.ic_btn_search));
                        // The right button gets the cart icon back; with no layer open,
                        // changeTitleButtonIcon also shows the cart badge again.
                        changeTitleButtonIcon(false, Environment.getInstance().getDrawable(R.drawable.ic_btn_shoppingcart));
                        // reset listener
                        viewBinding.btnTitleLeft.setOnClickListener(titleBarCommandClickEvent);
                        viewBinding.btnTitleRight.setOnClickListener(titleBarCommandClickEvent);

                        // go back to logo
                        YoYo
                                .with(Techniques.FadeInUp)
                                .duration(200)
                                .playOn(viewBinding.titleLogo);
                    }
                })
                .playOn(viewBinding.tvTitle);
    }

    public void changeTitleBarBackground(int bgColor) { // it just change color
        // A single solid color, wrapped in a ColorDrawable.
        changeTitleBarBackground(new ColorDrawable(bgColor));
    }

    public void changeTitleBarBackground(int startColor, int endColor) {
        changeTitleBarBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor}));
    }

    public void changeTitleBarBackground(Drawable bg) { // here must make sure, it is not transparent
        // The reveal view is sized to the title bar width and to the title, status and extension
        // heights together. It grows in a circle centered at half the width and 0.1 width above
        // the top, with radius 0 rising to 0.65 width: for 1080 px, center (540, -108) and final
        // radius 702.
        int width = viewBinding.layoutTitleBar.getMeasuredWidth();
        viewBinding.titleBarReveal.setBackground(bg);
        ViewGroup.LayoutParams revealLP = viewBinding.titleBarReveal.getLayoutParams();
        int titleHeight = (int) (getResources().getDimension(R.dimen.title_bar_height)
                + getResources().getDimension(R.dimen.status_bar_height));
        revealLP.height = viewBinding.titleBarExtension.getMeasuredHeight() + titleHeight;
        viewBinding.titleBarReveal.getLayoutParams().width = width;
        viewBinding.titleBarReveal.requestLayout();
        viewBinding.titleBarReveal.setAlpha(1f);
        viewBinding.titleBarReveal.setVisibility(View.VISIBLE);

        // The drawable should not be transparent, because the reveal only shows it growing over
        // the old background.
        SupportAnimator animator = ViewAnimationUtils.createCircularReveal(viewBinding.titleBarReveal, width / 2, (int) (-width * 0.1), 0, width * 1.3f / 2);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Once revealed, the title bar itself takes the background, the extension and
                // divider show, and the reveal view is hidden.
                viewBinding.layoutTitleBar.setBackground(bg);
                viewBinding.titleBarExtension.setVisibility(View.VISIBLE);
                viewBinding.titleBarDivider.setVisibility(View.VISIBLE);
                viewBinding.titleBarReveal.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        animator.start();
    }

    public void letTitleBarBeTransparent() {
        // The reveal view still holds the last background, so fading it out over the cleared title
        // bar makes the color disappear gradually.
        viewBinding.titleBarReveal.setVisibility(View.VISIBLE);
        viewBinding.layoutTitleBar.setBackground(null);
        viewBinding.titleBarExtension.setVisibility(View.INVISIBLE);
        viewBinding.titleBarDivider.setVisibility(View.INVISIBLE);
        YoYo
                .with(Techniques.FadeOut)
                .duration(300)
                .withListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewBinding.titleBarReveal.setVisibility(View.GONE);
                    }
                })
                .playOn(viewBinding.titleBarReveal);
    }

    /* ---------- Getter & Setter ---------- */

    public void ding() {
        // Plays the ding at full left and right volume, priority 0, no loop and normal rate.
        Environment.getInstance().getSoundPool().play(SOUND_DING, 1, 1, 0, 0, 1);
    }

    public int getVideoImageHolderResouceId() {
        // Picks one of the four placeholders at random, an index from 0 to 3.
        return videoImageHolderResourceIds[random.nextInt(videoImageHolderResourceIds.length)];
    }

    public void showRightView() {
        // The container is placed on the correct side before the parallax layout starts sliding.
        setSubView2Right();
        viewBinding.parallaxLayout.showRight(); // now show shopping cart
    }

    public void showLeftView() {
        setSubView2Left();
        viewBinding.parallaxLayout.showLeft(); // now show product list
    }

    public void showMainView() {
        if (!viewBinding.parallaxLayout.isShowingMain())
            viewBinding.parallaxLayout.showMain(); // show main view
    }

    public float getTitleBarHeight() {
        return titleBarHeight;
    }

    public void refreshShoppingCart() {
        // Reloads the right fragment and the cart badge count together.
        rightFragment.refresh();
        requestCartItemCount();
    }

    public void requestCartItemCount() {
        MenyaApi.getInstance().getExCart(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The badge shows the server's "count" field as given.
                setCartItemCount(jsonObject.getString("count"));
            }

            @Override
            public void onFailure(String messageContent) {
                // On failure the badge shows "..." instead of a stale number.
                viewBinding.tvCartCount.setText("...");
            }
        });
    }

    public void setCartItemCount(String count) {
        viewBinding.tvCartCount.setText(count);
    }

    public void requestShareInfo() {
        // Shares info fetched from the server, not info built from the current goods.
        MenyaApi.getInstance().goodsShare(new BeanCallback<ShareInfo>() {

            @Override
            protected Class<ShareInfo> getBeanClass() {
                return ShareInfo.class;
            }

            @Override
            public void onSuccess(ShareInfo bean) {
                showShareSelector(bean);
            }

            @Override
            public void onFailure(String messageContent) {
                SnackbarHelper.currentInstance().showShort(messageContent);
            }

            @Override
            public ProgressDisplay handleProgressBar() {
                return HomeActivity.this;
            }
        });
    }

    public void removeAllChildLayer() {
        // Runs the home rebuild directly, whatever layer is on top.
        regainMainEvent.invoke();
    }

    public void markThisVideo() {
        // Records a footprint for the current goods; no callback is given, so the result is not
        // handled here.
        MenyaApi.getInstance().addFootprint(goods.getCommonId());
    }

    public ChildLayer getRootLayer() {
        return rootLayer;
    }

    public boolean isShowingSubView() {
        // True while either side of the sub view is set.
        return isShowingSubLeft || isShowingSubRight;
    }
}
