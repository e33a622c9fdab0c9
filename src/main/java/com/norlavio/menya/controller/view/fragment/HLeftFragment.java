/*
 * Drives the home screen's left pane, which shows a banner, a grid of goods categories and a list
 * of events, and also fetches pages of goods. When the fragment initializes it requests the first
 * hot-goods page, and the results go to the host HomeActivity as videos. Once the first layout
 * pass reports a nonzero width, it loads the categories and the events; the banner is requested
 * when the view is set up. Event rows show a countdown: a background thread wakes once a second
 * and posts to a main-thread handler, which recomputes every row's remaining time and redraws the
 * list. Ticks are only posted while pauseCountDown is false; playEnterAnimation clears it through
 * playTitleAnimation and playExitAnimation sets it again. The paging fields pageIndex and pageSize
 * are shared by nextProductList, the two request methods and the goods callback.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.norlavio.menya.R;
import com.norlavio.menya.binding.HomeLeftBinding;
import com.norlavio.menya.bean.Event;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsClass;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Page;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.view.activity.H5Activity;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.activity.ProductDetailActivity;
import com.norlavio.menya.controller.view.activity.SearchActivity;
import com.norlavio.menya.controller.view.activity.ShoppingActivity;
import com.norlavio.menya.controller.view.activity.TypeGoodsListActivity;
import com.norlavio.menya.view.FrameAnimatorLayout;
import com.yyydjk.library.BannerLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.IntUpdateListener;
import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.Animatable;
import me.tommy.libBase.ui.BindingFragment;
import me.tommy.libBase.app.util.ViewUtil;
import me.tommy.libBase.util.DensityUtil;
import me.xiaopan.android.widget.LinearLineWrapLayout;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HLeftFragment extends BindingFragment<HomeActivity2, HomeLeftBinding> implements Animatable {
    protected static final float FLIP_DISTANCE = 50;
    /**
     * Page size sent with every goods request; nextProductList treats a returned page shorter than
     * this as the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Number of seconds in a day (86400); getCountDown uses it to split the remaining seconds into
     * days and a remainder.
     */
    private static final int DAY_TIME = 24 * 60 * 60;

    /**
     * Index of the most recently requested goods page. It is set before the request is sent and
     * stepped back by one on failure, never below 0.
     */
    private int pageIndex;
    /**
     * Item count of the last successful goods page. It starts at 0, so nextProductList reports "no
     * more" until a full first page has arrived.
     */
    private int pageSize;

    /**
     * Category item layout: about a 5.6th of the fragment width, with 2dp margins. It is built
     * once a measured width exists.
     */
    private LinearLineWrapLayout.LayoutParams goodsClassLP;
    /**
     * Filled asynchronously by Glide. Rows marked new that bind before the GIF bytes arrive, or
     * after decoding failed, get a null drawable.
     */
    private GifDrawable tagDrawable;

    /**
     * Parses event end times. It is only used from refreshCountDown, which runs on the main
     * thread, so the non-thread-safe SimpleDateFormat is never shared across threads.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Non-null once the countdown loop has been created; startCountDown returns early while it is
     * set.
     */
    private Thread countDownThread;
    private Runnable countDownRefreshTask;
    // 倒计时线程读这两个标记, 界面线程改它们
    private volatile boolean canCountDown;
    /**
     * Starts true, so no refresh is posted until the enter animation unpauses the countdown.
     */
    private volatile boolean pauseCountDown = true;
    /**
     * Bound to the main looper, so the posted refresh touches the adapter and the views on the UI
     * thread.
     */
    private final Handler countDownHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards hideBanner and showBanner, so that a stream of scroll callbacks starts only one
     * animation per direction change.
     */
    private boolean isBannerShowing = true;
    private boolean canShowBanner = false;

    /**
     * Null means the goods list comes from the hot-sale request; non-null makes nextProductList
     * page through that category instead.
     */
    private String currentClassId;
    /**
     * Kept so the banner click listener can map a clicked position back to its event.
     */
    private List<Event> bannerItems;

    private GestureDetector gestureDetector;

    /**
     * Set on enter and cleared on exit, so playTitleAnimation does its work once per showing.
     */
    private boolean isShowing;

    private BaseDataAdapter<Event> eventAdapter;
    private BaseDataAdapter<GoodsClass> classesAdapter;
    /**
     * One callback shared by the hot-sale and category requests, so both update the same paging
     * state.
     */
    private PageCallback<Goods> requestGoodsesCallback;

    @Override
    public String getPageName() {
        return "首页-左侧视图";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_home_left;
    }

    /**
     * Ends the countdown loop; the thread exits after its current one-second sleep.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
    }

    @Override
    public void onInitialize() {
        // The pattern must match the endTime strings; any other format throws ParseException and
        // leaves the row's countdown text null.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Created once and reused for every tick, so posting it allocates nothing new.
        countDownRefreshTask = new Runnable() {
            @Override
            public void run() {
                refreshCountDown();
            }
        };

        // The tag GIF is fetched as raw bytes and wrapped in a single GifDrawable, which every
        // "new" row shares.
        Glide.with(getActivity())
                .load(MenyaApi.host("http://api.shop.example/data/upload/images/new.gif"))
                .asGif()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            tagDrawable = new GifDrawable(resource);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                });
        requestGoodsesCallback = new PageCallback<Goods>() {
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
            public void onSuccess(Page<Goods> result) {
                // Records how full this page was: 10 items lets nextProductList ask for the next
                // page, while 7 marks it as the last.
                pageSize = result.getList().size();
                // The swipe screen shows a video page for each goods of this list.
                if (getActivity() instanceof HomeActivity) {
                    // Page 0 replaces the video list, and any later page appends to it.
                    if (pageIndex == 0) {
                        ((HomeActivity) getActivity()).refreshVideos(result.getList());
                    } else {
                        ((HomeActivity) getActivity()).addVideos(result.getList());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Rolls back the failed page, so the next nextProductList asks for it again. For
                // example, a failure on page 3 sets pageIndex to 2, and the next call requests 3.
                pageIndex = pageIndex == 0 ? 0 : pageIndex - 1;
            }
        };
        // Rows reuse convertView and rebind every field, including visibility, so a recycled row
        // never keeps the previous event's time or tag.
        eventAdapter = new BaseDataAdapter<Event>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_event, null);
                }

                Event bean = getItem(position);

                ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_event_tv_description)).setText(bean.getTitle());
                ((TextView) ViewUtil.findView(convertView, R.id.v_lv_item_event_tv_tag)).setText(bean.getDescription());
                String url = bean.getImageURL();
                // Only the exact ".gif" and ".GIF" spellings take the GIF path; any other URL goes
                // through MenyaApi with a placeholder image.
                if (url.contains(".gif") || url.contains(".GIF")) {
                    Glide.with(getActivity())
                            .load(url)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(((ImageView) ViewUtil.findView(convertView, R.id.v_lv_item_event_iv_preview)));
                } else {
                    MenyaApi.getInstance()
                            .getImageWithHolder(url,
                                    null,
                                    ((ImageView) ViewUtil.findView(convertView, R.id.v_lv_item_event_iv_preview)),
                                    R.drawable.img_placeholder);
                }
                TextView timeTv = (TextView) ViewUtil.findView(convertView, R.id.v_lv_item_event_tv_time);
                // The time text is whatever refreshCountDown last stored on the event; before the
                // first tick it is the event's initial value.
                if (!bean.canCountDown()) {
                    timeTv.setVisibility(View.GONE);
                } else {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(bean.getCountDownStr());
                }
                // Visibility is set on both branches because the row may be recycled from a row
                // with the opposite state.
                if (bean.getIsNew()) {
                    ((GifImageView) ViewUtil.findView(convertView, R.id.v_lv_item_event_iv_tag)).setImageDrawable(tagDrawable);
                    ViewUtil.findView(convertView, R.id.v_lv_item_event_iv_tag).setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.findView(convertView, R.id.v_lv_item_event_iv_tag).setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return dataSource.size();
            }
        };
        // Converted to pixels once and captured by the adapter, so each new category view doesn't
        // recompute it.
        final int padding = DensityUtil.dpToPx(getActivity(), 10);
        classesAdapter = new BaseDataAdapter<GoodsClass>() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final GoodsClass bean = classesAdapter.getItem(position);
                TextView tv;

                // New views are TextViews with wrap-content size and 10dp padding. A recycled view
                // is cast straight back, because this adapter is the only one that creates views
                // for the category list.
                if (null == convertView) {
                    tv = new TextView(parent.getContext());
                    tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    tv.setTextColor(parent.getContext().getResources().getColor(R.color.text));
                    tv.setPadding(padding, padding, padding, padding);
                } else {
                    tv = (TextView) convertView;
                }
                tv.setText(bean.getName());
                return tv;
            }
        };

        // A null class id selects the hot-sale source, and page 0 replaces whatever the host
        // showed before.
        currentClassId = null;
        requestProductListByHot(0);
    }

    @Override
    public void onInitializeView() {
        // Pads the bottom bar by the navigation bar height so its content sits above the system
        // buttons.
        if (Environment.getInstance().hasNavigationBar()) {
            viewBinding.bottomBar.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity()));
        }
        requestBanner();

        viewBinding.lightAnimator.setFPS(30);
        viewBinding.lightAnimator.setAdapter(new FrameAnimatorLayout.FrameAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public String getFileName(int position) {
                String fileName = "animations/light/light_anim_";
                fileName += String.valueOf(position);
                fileName += ".png";
                return fileName;
            }
        });
        new PageCallback<Goods>() {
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
            public void onSuccess(Page<Goods> result) {
                showGoodsListLayer(result);
            }

            @Override
            public void onFailure(String errorMsg) {
                pageIndex = pageIndex == 0 ? 0 : pageIndex - 1;
            }
        };

        viewBinding.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchLayer();
            }
        });
        viewBinding.setOnShoppingClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoppingActivity.class);
                startActivity(intent);
            }
        });
        // Pull-to-refresh reloads the events; the request callbacks turn the spinner on and off.
        viewBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestEvents();
            }
        });

        viewBinding.goodsClassList.setAdapter(classesAdapter);
        viewBinding.goodsClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsClass bean = classesAdapter.getItem(position);
                showTypeGoodsListLayer(bean.getCid());
            }
        });
        // Item width and footer height both depend on measured sizes, so this work waits for a
        // layout pass with nonzero width. It then removes itself, so it runs only once. For
        // example, a width of 1080 gives category items of 1080 / 5.6 = 192.86, truncated to 192
        // px.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int windowWidth = getView().getMeasuredWidth();
                if (windowWidth != 0) {
                    final int spaceSize = DensityUtil.dpToPx(getActivity(), 2);
                    goodsClassLP = new LinearLineWrapLayout.LayoutParams((int) (windowWidth / 5.6), ViewGroup.LayoutParams.WRAP_CONTENT);
                    goodsClassLP.setMargins(spaceSize, spaceSize, spaceSize, spaceSize);
                    requestGoodsClasses();

                    // The adapter and footer are attached before the events are requested, so the
                    // data lands in a list that is already set up.
                    initializeEventList();
                    requestEvents();

                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        });
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void playEnterAnimation() {
        playTitleAnimation();
    }

    @Override
    public void prepareEnterAnimation() {

    }

    @Override
    public void playExitAnimation() {
        // Pauses the ticks but leaves the thread looping, so the countdown resumes on the next
        // enter animation.
        isShowing = false;
        pauseCountDown = true;
    }

    /**
     * An empty list only hides the banner. No gesture listener is installed then, so list scrolls
     * never hide or show it.
     */
    private void fillBanner(List<Event> banners) {
        if (banners.size() < 1) {
            viewBinding.banner.setVisibility(View.GONE);
        } else {
            bannerItems = banners;

            final List<String> imgs = new ArrayList<>();
            for (Event e : bannerItems) {
                imgs.add(e.getImageURL());
            }
            viewBinding.banner.setViewUrls(imgs);
            viewBinding.banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    final Event event = bannerItems.get(position);
                    // A goods id of "0" marks an event that links to a web page; any other id
                    // opens that product's details.
                    if (event.getGoodsCommonId().equals("0")) {
                        showEventLayer(event.getLink());
                    } else {
                        showGoodsDetailsLayer(event.getGoodsCommonId());
                    }
                }
            });


            // Compares the current move event with the initial down event. A finger moving up
            // hides the banner; moving down shows it only when the list is scrolled to its first
            // row.
            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                // 滑动的时候调用的方法,e1:初始的ACTION_DOWN事件,e2:当前的ACTION_MOVE事件,distanceX:旧的位置-新位置的x坐标，distanceY同理
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (e1.getY() - e2.getY() > 0) {
                        hideBanner();
                    } else if (e2.getY() - e1.getY() > 0) {
                        if (viewBinding.eventList.getFirstVisiblePosition() == 0) {
                            showBanner();
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            };

            gestureDetector = new GestureDetector(getActivity(), gestureListener);
            // Every touch on the event list passes through the detector. The scroll callback
            // returns the default false, so the list still scrolls on its own.
            viewBinding.eventList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Requests the banner events; on failure the banner is hidden rather than left empty.
     */
    private void requestBanner() {
        MenyaApi.getInstance()
                .get(MenyaApi.host("http://api.shop.example:9081/restful/1.0/" + "loop.app.home"),
                        null,
                        new ListCallback<Event>() {
                            @Override
                            protected Class<Event> getBeanClass() {
                                return Event.class;
                            }

                            @Override
                            protected String getArrayElementName() {
                                return "AppHomeResult";
                            }

                            @Override
                            protected String getRootElementName() {
                                return "AppHomeResults";
                            }

                            @Override
                            public void onSuccess(List<Event> result) {
                                fillBanner(result);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                viewBinding.banner.setVisibility(View.GONE);
                            }
                        });
    }


    private void initializeEventList() {
        // A blank footer as tall as the bottom bar plus 10dp, so the last event can scroll clear
        // of the bar. It needs bottomBar to be measured, which is why this runs from the layout
        // listener.
        final View footer = new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(0, (viewBinding.bottomBar.getMeasuredHeight() + DensityUtil.dpToPx(getActivity(), 10))));
        // 底部留白行不是一条活动, 点它什么也不做
        viewBinding.eventList.addFooterView(footer, null, false);

        viewBinding.eventList.setAdapter(eventAdapter);
        viewBinding.eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly. The footer sits after the last item
                // but was added as not selectable, so clicks never reach it.
                final Event event = eventAdapter.getItem(position);
                if (event.getGoodsCommonId().equals("0")) {
                    showEventLayer(event.getLink());
                } else {
                    showGoodsDetailsLayer(event.getGoodsCommonId());
                }
            }
        });

        viewBinding.eventList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Stops auto-play, fades the banner out and shrinks its height to 0 over 300 ms, requesting
     * layout on each step so the list moves up with it.
     */
    private void hideBanner() {
        if (isBannerShowing) {
            isBannerShowing = false;
            viewBinding.banner.stopAutoPlay();
            YoYo.with(Techniques.FadeOut).duration(300L).playOn(viewBinding.banner);

            AnimatorUtils.animateInt(viewBinding.banner.getLayoutParams().height
                    , 0
                    , 300
                    , new IntUpdateListener() {
                        @Override
                        public void onUpdate(int value) {
                            viewBinding.banner.getLayoutParams().height = value;
                            viewBinding.banner.requestLayout();
                        }
                    });
        }
    }

    private void showBanner() {
        if (!isBannerShowing) {
            isBannerShowing = true;
            viewBinding.banner.startAutoPlay();
            // The height always returns to a fixed 180dp rather than the height before hiding; at
            // density 3 that is 540 px.
            AnimatorUtils.animateInt(viewBinding.banner.getLayoutParams().height
                    , DensityUtil.dpToPx(getActivity(), 180)
                    , 300
                    , new IntUpdateListener() {
                        @Override
                        public void onUpdate(int value) {
                            viewBinding.banner.getLayoutParams().height = value;
                            viewBinding.banner.requestLayout();
                        }
                    });
            YoYo.with(Techniques.FadeIn).duration(300L).playOn(viewBinding.banner);
        }
    }

    /**
     * Downloads the full goods detail first and opens the product screen only on success; a
     * failure shows the server message in a toast.
     */
    private void showGoodsDetailsLayer(String goodId) {
        MenyaApi.getInstance()
                .goodsDetail(goodId,
                        new BeanCallback<GoodsDetail>() {
                            @Override
                            protected Class<GoodsDetail> getBeanClass() {
                                return GoodsDetail.class;
                            }

                            @Override
                            public void onSuccess(GoodsDetail goodsDetail) {
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("params_goods_detail", goodsDetail);
                                // Passes the fetched detail object and a root flag as extras.
                                intent.putExtra("params_is_root", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    public void showEventLayer(String url) {
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("params_url", url);
        startActivity(intent);
    }

    public void showTypeGoodsListLayer(String classID) {
        Intent intent = new Intent(getActivity(), TypeGoodsListActivity.class);
        intent.putExtra("params_class_id", classID);
        startActivity(intent);
    }

    public void showGoodsListLayer(Page<Goods> page) {
    }

    public void showSearchLayer() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private void showSearchResultLayer(final List<Goods> results,
                                       final String word) {
    }

    /**
     * Asks for the page after pageIndex, but only if the last page was full. For example, with
     * pageSize 10 and pageIndex 2 it requests page 3 from the hot list or from the current
     * category.
     */
    public void nextProductList() {

        if (pageSize < PAGE_SIZE) {
            SnackbarHelper.currentInstance().showShort("(,,• ₃ •,,) 没有更多的商品了..");
        } else {
            if (null == currentClassId) {
                requestProductListByHot(pageIndex + 1);
            } else {
                requestProductList(pageIndex + 1);
            }
        }
    }

    /**
     * pageIndex is set before the request, so a failure callback can roll it back from the value
     * just sent.
     */
    public void requestProductList(int page) {
        pageIndex = page;
        MenyaApi.getInstance()
                .goodsList(currentClassId, page, PAGE_SIZE, requestGoodsesCallback);
    }

    /**
     * Same paging contract as requestProductList, but against the hot-sale source.
     */
    public void requestProductListByHot(int page) {
        pageIndex = page;
        MenyaApi.getInstance()
                .hotSaleGoods(page, PAGE_SIZE, requestGoodsesCallback);
    }

    private void requestGoodsClasses() {
        MenyaApi.getInstance()
                .goodsCategories(new PageCallback<GoodsClass>() {
                    @Override
                    protected Class<GoodsClass> getBeanClass() {
                        return GoodsClass.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "CategoryList";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "CategoryLists";
                    }

                    @Override
                    public void onSuccess(Page<GoodsClass> result) {
                        fillGoodsClasses(result.getList());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Toast.makeText(getActivity(), errorMsg.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * onBefore shows the refresh spinner; fillEvents or onFailure hides it again.
     */
    public void requestEvents() {
        MenyaApi.getInstance()
                .appHome(new ListCallback<Event>() {
                    @Override
                    protected Class<Event> getBeanClass() {
                        return Event.class;
                    }

                    @Override
                    protected String getArrayElementName() {
                        return "AppHomeResult";
                    }

                    @Override
                    protected String getRootElementName() {
                        return "AppHomeResults";
                    }

                    @Override
                    public void onSuccess(List<Event> result) {
                        fillEvents(result);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        viewBinding.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore() {
                        viewBinding.refreshLayout.setRefreshing(true);
                    }
                });
    }

    /**
     * Returns early if the loop already exists, so each repeated fillEvents after a refresh reuses
     * the same thread. canCountDown is set before start, so the loop's first check passes.
     */
    private void startCountDown() {
        if (null != countDownThread) {
            return;
        }
        if (!canCountDown) {
            countDownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (canCountDown) {
                        try {
                            // Sleeps one second per tick; an interruption is only logged, and the
                            // loop checks its flags again.
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!pauseCountDown) {
                            // 倒计时在界面线程里算, 列表也在那里读它
                            countDownHandler.post(countDownRefreshTask);
                        }
                    }
                }
            });
            canCountDown = true;
            countDownThread.start();
        }
    }

    /**
     * Clears both flags. The loop sees canCountDown false after its current sleep and ends.
     */
    private void stopCountDown() {
        if (null == countDownThread) {
            return;
        }
        if (canCountDown) {
            pauseCountDown = true;
            canCountDown = false;
        }
    }

    /**
     * 刷新倒计时
     */
    private void refreshCountDown() {
        // One timestamp for all rows, so every countdown in a refresh is computed against the same
        // instant.
        long startTime = System.currentTimeMillis();
        for (Event event : eventAdapter.getDataSource()) {
            event.setCountDownStr(getCountDown(event.getEndTime(), startTime));
        }
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the spinner, swaps in the new events and makes sure the countdown loop is running; it
     * does nothing if the loop already runs.
     */
    private void fillEvents(List<Event> events) {
        viewBinding.refreshLayout.setRefreshing(false);
        eventAdapter.setDataSource(events);
        eventAdapter.notifyDataSetChanged();
        startCountDown();
    }

    /**
     * 装载分类商品布局
     */
    public void fillGoodsClasses(List<GoodsClass> goodsClasses) {
        classesAdapter.setDataSource(goodsClasses);
        classesAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the milliseconds left into a day count and a clock. For example, 93,784,000 ms gives
     * 93784 s, which is 1 day with 7384 s left, so 2 h, then 184 s left, so 3 min and 4 s: the day
     * format with 1 and 02:03:04. An end time that fails to parse yields null.
     */
    private String getCountDown(String endDate, long timeStamp) {
        long endStamp;
        try {
            dateFormat.parse(endDate).getTime();
            endStamp = dateFormat.parse(endDate).getTime();
            long leftSeconds = ((endStamp - timeStamp) / 1000);
            long day = leftSeconds / DAY_TIME;
            long hour = leftSeconds % DAY_TIME / 3600;
            long minute = leftSeconds % DAY_TIME % 3600 / 60;
            long second = leftSeconds % DAY_TIME % 3600 % 60;

            // Less than one whole day left drops the day part and shows only hours, minutes and
            // seconds.
            if (day < 1) {
                return String.format("剩%02d:%02d:%02d", hour, minute, second);
            }
            return String.format("剩%s天%02d:%02d:%02d", day, hour, minute, second);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs only when not already showing. It unpauses the countdown, so ticks begin posting on the
     * next loop pass, and plays the light frames.
     */
    private void playTitleAnimation() {
        if (!isShowing) {
            isShowing = true;
            pauseCountDown = false;
            viewBinding.lightAnimator.playFrames(1, 88, null);
        }
    }
}
