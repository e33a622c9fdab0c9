/*
 * Shows one menu tab of eat-show videos as a two-column staggered grid with a header holding an
 * image banner, a wrap of clickable label chips and a new/hot sort switch. onInitialize reads the
 * tab id and fires three independent requests. Their callbacks fill the banner, add the chips and,
 * for the first video page, build the adapter and attach header, footer and this fragment as
 * refresh and load listener. Refresh and load then page through the same tab with the sort kept in
 * mCurrentSort, sharing mPageIndex and the fixed page size, while a tap on a sort control restarts
 * at page 0.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowBannerBean;
import com.norlavio.menya.bean.EatShowLabelBean;
import com.norlavio.menya.bean.EatShowVideoListBean;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.activity.EatShowLabelActivity;
import com.norlavio.menya.controller.view.activity.MyHomePageActivity;
import com.norlavio.menya.controller.view.activity.VideoActivity;
import com.norlavio.menya.controller.view.adapter.StaggeredListAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.anim.AnimatorUtils;
import me.tommy.libBase.app.anim.listener.IntUpdateListener;
import me.tommy.libBase.ui.BaseFragment;
import me.tommy.libBase.util.DensityUtil;
import me.tommy.libBase.utils.ToastUtils;
import me.tommy.libBase.view.recyclerview.NRecyclerView;
import me.tommy.libBase.view.recyclerview.listener.RecyclerViewListeners;
import me.xiaopan.android.widget.LinearLineWrapLayout;

/**
 * Acts as click listener for the two sort controls and as the list's refresh-and-load listener, so
 * the list itself calls refresh and load.
 */
public class EatShowListFragment extends BaseFragment implements View.OnClickListener, RecyclerViewListeners.OnRefreshAndLoadingListener {

    /**
     * Tab id from the fragment arguments; every banner, label and video request is scoped to it.
     */
    private int mCurrentTabId;
    /**
     * Values sent as the sort argument of the video request: new for the newest control, hot for
     * the hot control and at start.
     */
    private static final String KEY_SORT_NEW_EAT = "new";
    private static final String KEY_SORT_NEW_HOT = "hot";

    /**
     * Zero-based page of the last video request. Refresh and a sort switch set it to 0, load
     * advances it, and a failed load takes it back. Example: after the first page and two good
     * loads it is 2, so the next load asks for page 3 of 20 items.
     */
    private int mPageIndex = 0;
    /**
     * Items per page; the same 20 goes with every video request.
     */
    private int mPageSize = 20;

    /**
     * Rebuilt on every successful first-page request, so a sort switch replaces the adapter
     * instead of reusing it.
     */
    private StaggeredListAdapter mVideoAdapter;
    /**
     * Shared click handler for all label chips; getHotView attaches it as each chip is built, so a
     * chip built while it is still null gets no click action.
     */
    private View.OnClickListener referClickEvent;
    /**
     * This page's sort; refresh and load read it, while the first-page request takes its sort as a
     * parameter.
     */
    private String mCurrentSort = KEY_SORT_NEW_HOT;


    /**
     * Holds only the latest page from refresh or load, not the whole list; the adapter receives it
     * through setItems.
     */
    private List<EatShowVideoListBean> mVideoItems;

    /**
     * Guards hideBanner and showBanner so that a repeat in the same direction starts no new
     * animation.
     */
    private boolean isBannerShowing = true;

    @InjectView(R.id.eat_show_video_list)
    NRecyclerView mNRVideoList;

    /**
     * The header views below are looked up in the inflated header by initHead, not injected.
     */
    BannerLayout mEatShowBanner;

    LinearLineWrapLayout mEatShowLabel;

    LinearLayout mHearderViewLayout;

    ViewGroup mBottomViewLayout;

    RelativeLayout mRelativeNewEst;
    RelativeLayout mRelativeNewHot;

    ImageView mIvNewIcon;
    ImageView mIvHotIcon;
    TextView mTvNewEst;
    TextView mTvNewHot;


    /**
     * Replaced with fresh params for each chip, so it only keeps the last ones made.
     */
    LinearLineWrapLayout.LayoutParams hotViewLP;

    @Override
    public String getPageName() {
        return "吃秀列表";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_eat_show_list;
    }

    @Override
    public void onInitialize() {
        // The fragment must be created with arguments; a missing key gives tab id 0.
        mCurrentTabId = getArguments().getInt("key_eat_show_menu_tab_id");
        // The three requests run independently and their callbacks may arrive in any order; the
        // first video page uses the hot sort, matching the initial mCurrentSort.
        getEatShowBannerData(mCurrentTabId);
        getEatShowLabelData(mCurrentTabId);
        getEatShowVideoListData(mCurrentTabId, KEY_SORT_NEW_HOT);
    }

    @Override
    public void onInitializeView() {
        // Builds the header and bottom views before any list data arrives, so initVideo can attach
        // them.
        initHead();
        referClickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEatShowLabelList(v);
            }
        };
    }

    /**
     * An empty list hides the banner; otherwise each bean's image URL is collected in list order
     * and handed to the banner as its pages.
     */
    private void initBanner(List<EatShowBannerBean> bannerItems) {
        if (bannerItems.size() < 1) {
            mEatShowBanner.setVisibility(View.GONE);
        } else {
            List<String> bannerUrls = new ArrayList<>();
            for (EatShowBannerBean bannerBean : bannerItems) {
                bannerUrls.add(bannerBean.getImg());
            }
            mEatShowBanner.setViewUrls(bannerUrls);
            GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (e1.getY() - e2.getY() > 0) {  //up
                        hideBanner();
                    } else if (e2.getY() - e1.getY() > 0) { // down
                        showBanner();
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            };
        }
    }

    /**
     * Does nothing if already hidden. Stops auto play, fades the banner out and shrinks its layout
     * height from the current value to 0 over 300 ms, re-laying it out on each animated value.
     */
    private void hideBanner() {
        if (isBannerShowing) {
            isBannerShowing = false;
            mEatShowBanner.stopAutoPlay();
            YoYo.with(Techniques.FadeOut).duration(300L).playOn(mEatShowBanner);
            AnimatorUtils.animateInt(mEatShowBanner.getLayoutParams().height, 0, 300, new IntUpdateListener() {
                @Override
                public void onUpdate(int value) {
                    mEatShowBanner.getLayoutParams().height = value;
                    mEatShowBanner.requestLayout();
                }
            });
        }
    }

    /**
     * Does nothing if already shown. Restarts auto play, grows the height from its current value
     * to 180 dp in pixels over 300 ms and fades the banner in.
     */
    private void showBanner() {
        if (!isBannerShowing) {
            isBannerShowing = true;
            mEatShowBanner.startAutoPlay();
            AnimatorUtils.animateInt(mEatShowBanner.getLayoutParams().height, DensityUtil.dpToPx(getActivity(), 180.0F), 300, new IntUpdateListener() {
                @Override
                public void onUpdate(int value) {
                    mEatShowBanner.getLayoutParams().height = value;
                    mEatShowBanner.requestLayout();
                }
            });
            YoYo.with(Techniques.FadeIn).duration(300L).playOn(mEatShowBanner);
        }
    }

    /**
     * Appends one chip per label in list order after any chips already in the wrap layout; nothing
     * clears earlier chips.
     */
    private void showLabel(List<EatShowLabelBean> labelBeanList) {
        for (EatShowLabelBean labelBean : labelBeanList) {
            mEatShowLabel.addView(getHotView(labelBean.getName()));
        }
    }

    /**
     * Builds a white text chip with the label as both text and tag; margins and padding are raw
     * pixels, while the text size of 12 is in sp.
     */
    private View getHotView(String label) {
        int color = getActivity().getResources().getColor(R.color.text_white);
        hotViewLP = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotViewLP.setMargins(20, 8, 20, 8);
        TextView hotView = new TextView(getActivity());
        hotView.setBackgroundResource(R.drawable.shape_eat_show_label);
        hotView.setPadding(30, 5, 30, 5);
        hotView.setTextSize(12f);
        hotView.setTextColor(color);
        hotView.setOnClickListener(referClickEvent);
        hotView.setTag(label);
        hotView.setText(label);
        hotView.setClickable(true);
        hotView.setLayoutParams(hotViewLP);
        return hotView;
    }

    /**
     * Called from the first-page callback with that page's items. Attaches header, bottom view and
     * this fragment as listener, then sets a fresh adapter and a vertical staggered grid of two
     * columns.
     */
    public void initVideo(List<EatShowVideoListBean> videoListItems) {

        mNRVideoList.setAdtureView(mHearderViewLayout);
        mNRVideoList.setBottomView(mBottomViewLayout);
        mNRVideoList.setOnRefreshAndLoadingListener(this);
        mNRVideoList.setLoadDataScrollable(true);
        mVideoAdapter = new StaggeredListAdapter(getContext(), videoListItems);
        mNRVideoList.setAdapter(mVideoAdapter);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items are not moved between columns to close gaps while scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Clears any cached column assignment on the new manager before it is attached.
        manager.invalidateSpanAssignments();
        mNRVideoList.setLayoutManager(manager);

        // Image taps open the video screen with the video id made into a string; portrait taps
        // open the home page with getCustNo's value under cust_no; delete does nothing here.
        mVideoAdapter.setmOnItemClickListener(new StaggeredListAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(View view, EatShowVideoListBean bean) {
                Intent intent = new Intent();
                intent.putExtra("videoid", "" + bean.getVideoId());
                intent.setClass(getActivity(), VideoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemPortraitClick(View view, EatShowVideoListBean bean) {
                Intent intent = new Intent();
                intent.putExtra("cust_no", bean.getCustNo());
                intent.setClass(getActivity(), MyHomePageActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemDelete(View view, EatShowVideoListBean bean, int position) {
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
    public void refresh() {
        // Refresh always restarts at page 0 with the sort saved in mCurrentSort.
        mPageIndex = 0;
        getRefreshEatShowVideoListDate(mCurrentTabId);
    }

    /**
     * An empty refresh result keeps the items already shown; otherwise the adapter gets the page
     * with mode 1, where load passes 2. Either way the refresh indicator is ended.
     */
    private void refreshData() {
        if ((mVideoItems.size() == 0)) {
            mNRVideoList.refreshComplete();
        } else {
            mVideoAdapter.setItems(mVideoItems, 1);
            mNRVideoList.refreshComplete();
        }
    }

    @Override
    public void load() {
        // The index is advanced before the request; a failed request takes it back.
        ++mPageIndex;
        getLoadEatShowVideoListDate(mCurrentTabId);
    }

    /**
     * An empty page makes the list report no more data, and mPageIndex stays at the page that was
     * asked for; a non-empty page goes to the adapter with mode 2 and ends the loading state.
     */
    private void loadData() {
        if ((mVideoItems.size() == 0)) {
            mNRVideoList.loadNoMoreData();
        } else {

            mVideoAdapter.setItems(mVideoItems, 2);
            mNRVideoList.loadComplete();
        }
    }

    /**
     * On failure only a toast is shown and the banner stays as laid out.
     */
    public void getEatShowBannerData(int type) {
        // getBeanClass, getRootElementName and getArrayElementName give the callback the bean type
        // and the imgItems and imgItem names of this response.
        MenyaApi.getInstance().menuLoopImages(type, new ListCallback<EatShowBannerBean>() {
            @Override
            protected Class<EatShowBannerBean> getBeanClass() {
                return EatShowBannerBean.class;
            }

            @Override
            protected String getArrayElementName() {
                return "imgItem";
            }

            @Override
            protected String getRootElementName() {
                return "imgItems";
            }

            @Override
            public void onSuccess(List<EatShowBannerBean> list) {
                initBanner(list);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, getContext());
            }
        });
    }

    /**
     * Same pattern with labelItems and labelItem; each success appends chips through showLabel.
     */
    public void getEatShowLabelData(int type) {
        MenyaApi.getInstance().menuLabels(type, new ListCallback<EatShowLabelBean>() {
            @Override
            protected Class<EatShowLabelBean> getBeanClass() {
                return EatShowLabelBean.class;
            }

            @Override
            protected String getArrayElementName() {
                return "labelItem";
            }

            @Override
            protected String getRootElementName() {
                return "labelItems";
            }

            @Override
            public void onSuccess(List<EatShowLabelBean> list) {
                showLabel(list);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, getContext());
            }
        });
    }

    /**
     * Asks for the page load has just advanced to, with the sort from mCurrentSort; type is the
     * tab id.
     */
    public void getLoadEatShowVideoListDate(final int type) {
        MenyaApi.getInstance().menuVideos(type, mPageIndex, mPageSize, mCurrentSort, new ListCallback<EatShowVideoListBean>() {
            @Override
            protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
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
            public void onSuccess(List<EatShowVideoListBean> list) {
                mVideoItems = list;
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                // The page did not come, so the next load asks for it again.
                --mPageIndex;
                mNRVideoList.loadComplete();
                ToastUtils.showToast(msg, getContext());
            }
        });
    }

    /**
     * Asks for page 0 for refresh. A failure only ends the refresh indicator and shows the
     * message, so the items on screen stay.
     */
    public void getRefreshEatShowVideoListDate(final int type) {
        MenyaApi.getInstance().menuVideos(type, mPageIndex, mPageSize, mCurrentSort, new ListCallback<EatShowVideoListBean>() {
            @Override
            protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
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
            public void onSuccess(List<EatShowVideoListBean> list) {
                mVideoItems = list;
                refreshData();

            }

            @Override
            public void onFailure(String msg) {
                mNRVideoList.refreshComplete();
                ToastUtils.showToast(msg, getContext());
            }
        });
    }

    /**
     * Used for the first page and for sort switches; takes the sort as a parameter and starts
     * again at page 0.
     */
    private void getEatShowVideoListData(int type, String sort) {
        // Later loads therefore continue from page 1 of this sort.
        mPageIndex = 0;
        MenyaApi.getInstance().menuVideos(type, mPageIndex, mPageSize, sort, new ListCallback<EatShowVideoListBean>() {
            @Override
            protected Class<EatShowVideoListBean> getBeanClass() {
                return EatShowVideoListBean.class;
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
            public void onSuccess(List<EatShowVideoListBean> list) {
                // Each success rebuilds adapter and layout manager through initVideo; a failure
                // only shows the message.
                initVideo(list);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg, getContext());
            }
        });
    }

    /**
     * Both views are inflated without a parent and handed to the list in initVideo; the header
     * also carries the banner, label wrap and sort controls looked up here.
     */
    private void initHead() {
        mHearderViewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_home_banner, null);
        mEatShowBanner = (BannerLayout) mHearderViewLayout.findViewById(R.id.eat_show_item_banner);
        mEatShowLabel = (LinearLineWrapLayout) mHearderViewLayout.findViewById(R.id.eat_show_video_label);
        mBottomViewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.bottom_layout, null);

        initSortView(mHearderViewLayout);
    }

    /**
     * Wires both sort controls to this fragment's onClick, where their text and icons are
     * restyled.
     */
    private void initSortView(View view) {
        mRelativeNewEst = (RelativeLayout) view.findViewById(R.id.layout_new_est);
        mRelativeNewHot = (RelativeLayout) view.findViewById(R.id.layout_new_hot);

        mTvNewEst = (TextView) view.findViewById(R.id.tv_new_est);
        mTvNewHot = (TextView) view.findViewById(R.id.tv_new_hot);

        mIvNewIcon = (ImageView) view.findViewById(R.id.iv_new_icon);
        mIvHotIcon = (ImageView) view.findViewById(R.id.iv_hot_icon);

        mRelativeNewEst.setOnClickListener(this);
        mRelativeNewHot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch highlights the chosen control, dims the other, requests page 0 with its
        // sort, then saves the sort for refresh and load. Example: tapping the newest control
        // sends page 0, size 20, sort new, and the next load asks page 1 with new. Tapping the
        // selected control again requests page 0 once more.
        switch (v.getId()) {
            case R.id.layout_new_est:
                mTvNewEst.setTextColor(getResources().getColor(R.color.theme_sub));
                mTvNewHot.setTextColor(getResources().getColor(R.color.border));

                mIvNewIcon.setImageResource(R.drawable.ugc_ico_new_red);
                mIvHotIcon.setImageResource(R.drawable.ugc_ico_hot);

                getEatShowVideoListData(mCurrentTabId, KEY_SORT_NEW_EAT);
                mCurrentSort = KEY_SORT_NEW_EAT;
                break;
            case R.id.layout_new_hot:
                mTvNewHot.setTextColor(getResources().getColor(R.color.theme_sub));
                mTvNewEst.setTextColor(getResources().getColor(R.color.border));

                mIvHotIcon.setImageResource(R.drawable.ugc_ico_hot_red);
                mIvNewIcon.setImageResource(R.drawable.ugc_ico_new);

                getEatShowVideoListData(mCurrentTabId, KEY_SORT_NEW_HOT);
                mCurrentSort = KEY_SORT_NEW_HOT;
                break;
        }
    }

    /**
     * Sends the chip's tag, the label string set in getHotView, as the label extra.
     */
    private void jumpToEatShowLabelList(View view) {
        Intent intent = new Intent();
        intent.putExtra("label", (String) view.getTag());
        intent.setClass(getActivity(), EatShowLabelActivity.class);
        startActivity(intent);
    }

}
