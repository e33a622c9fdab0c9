/*
 * Shows one swipeable tab per menu fetched through MenyaApi, with each tab backed by a list
 * fragment that gets that menu's id, plus two popups for jumping to a tab. Loading starts in
 * onInitialize, and when the menus arrive the pager and tab strip are built and the menu popup
 * opens under the filter icon. Both popups show the second menu as a large header image that opens
 * page 1, and the later menus as a two-column grid where position p opens page p + 2. The isClick
 * flag records whether the menu popup counts as open. The filter icon closes that popup when the
 * flag is set and opens a new filter popup otherwise, and the host can hide and reshow the menu
 * popup through dismissMenuPopup and showMenuPopup.
 */
package com.norlavio.menya.controller.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowMenuBean;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.view.activity.EatShowSearchActivity;
import com.norlavio.menya.controller.view.activity.HomeActivity2;
import com.norlavio.menya.controller.view.adapter.EatShowFiltrateMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.utils.ToastUtils;
import me.tommy.libBase.ui.BaseFragment;
import me.tommy.libBase.view.CustomViewPager;
import me.tommy.libBase.view.recyclerview.NRecyclerView;

/**
 * 吃秀
 */
public class EatShowFragment extends BaseFragment<HomeActivity2> implements View.OnClickListener {
    @InjectView(R.id.eat_pager_sliding_tab_strip)
    PagerSlidingTabStrip mEatPagerTab;
    @InjectView(R.id.eat_custom_viewpager)
    CustomViewPager mEatCustomViewPager;
    @InjectView(R.id.iv_eat_show_filtrate)
    ImageView mIvEatShowFiltrate;  //筛选图标
    @InjectView(R.id.layout_eat_show_search)
    LinearLayout mLayoutEatShowEearch;  //搜索
    private LinearLayout mLayoutHeadView;
    private ImageView mIvHeadMenuImage;
    private List<Fragment> mFragmentList;
    private EatShowMenuAdapter mPagerAdapter;
    private PopupWindow mFiltratePopup;

    private List<EatShowMenuBean> mMenuList; //全部菜单

    private PopupWindow mMenuPopup;
    private List<EatShowMenuBean> mMenuImageList = new ArrayList<>(); //去掉前两项的菜单

    /**
     * Index of the page last selected through the tab strip, starting at the first page.
     */
    private int mIndicatorPos = 0;
    /**
     * True while the menu popup counts as open: set in onSuccess and restored in dismissMenuPopup,
     * then cleared by the filter icon, the header image, and the menu popup's dismiss listener and
     * item clicks.
     */
    private boolean isClick = false;
    @Override
    public String getPageName() {
        return "吃秀";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_eat_show_pager;
    }

    @Override
    public void onInitialize() {
        // Only the load starts here; the pager, tab strip and popups are built later, in the
        // success callback.
        getEatShowMenuData();
    }

    @Override
    public void onInitializeView() {
        mIvEatShowFiltrate.setOnClickListener(this);
        mLayoutEatShowEearch.setOnClickListener(this);
    }

    /**
     * 获取菜单数据
     */
    public void getEatShowMenuData() {
        // The response is read as a menuItems root holding menuItem elements, each mapped onto an
        // EatShowMenuBean.
        MenyaApi.getInstance().menus(new ListCallback<EatShowMenuBean>() {
            @Override
            protected Class<EatShowMenuBean> getBeanClass() {
                return EatShowMenuBean.class;
            }

            @Override
            protected String getArrayElementName() {
                return "menuItem";
            }

            @Override
            protected String getRootElementName() {
                return "menuItems";
            }

            @Override
            public void onSuccess(List<EatShowMenuBean> list) {
                mMenuList = list;
                // The popup list starts as a full copy, and the pager is built from mMenuList
                // before any entries are dropped, so the tabs keep every menu.
                mMenuImageList.addAll(list);
                initEatShowViewPager();
                // Drops the first two menus from the popup list, since menu 1 appears as the
                // header image and menu 0 only as a tab; the list needs at least two entries,
                // because remove(0) on an empty list throws IndexOutOfBoundsException.
                mMenuImageList.remove(0);
                mMenuImageList.remove(0);
                // Set before the popup opens, so the first tap on the filter icon closes this
                // popup instead of opening the filter one.
                isClick = true;
                showMenuPopupView(mIvEatShowFiltrate,mMenuImageList);
            }

            @Override
            public void onFailure(String error) {
                // On failure mFragmentList stays null, so the pager keeps zero pages.
                ToastUtils.showToast(error,getContext());
            }
        });
    }


    /**
     * 初始化吃秀页面
     */
    public void initEatShowViewPager() {
        mFragmentList = new ArrayList<>();
        //加载吃秀页面数据
        Bundle bundle;
        // One page per menu in list order, so page i, tab title i and mMenuList.get(i) always
        // refer to the same menu.
        for (int i = 0; i < mMenuList.size(); i++) {
            Fragment eatShowListFragment = new EatShowListFragment();
            bundle = new Bundle();
            bundle.putInt("key_eat_show_menu_tab_id", mMenuList.get(i).getMenuId());
            eatShowListFragment.setArguments(bundle);
            mFragmentList.add(eatShowListFragment);
        }

        mPagerAdapter = new EatShowMenuAdapter(getChildFragmentManager());
        mEatCustomViewPager.setAdapter(mPagerAdapter);
        // Keeps every page alive once created: with 5 menus the limit is 4, so no page is
        // destroyed while swiping.
        mEatCustomViewPager.setOffscreenPageLimit((mMenuList.size() - 1));
        initEatShowMenuView();
    }

    /**
     * 初始化PagerTabStrip
     */
    public void initEatShowMenuView() {
        mEatPagerTab.setBackgroundResource(R.color.eat_title_bg_color);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 31.5 becomes
        // 31.
        mEatPagerTab.setTextSize((int)getResources().getDimension(R.dimen.text_s));
        mEatPagerTab.setTextColorResource(R.color.text_white);
        mEatPagerTab.setIndicatorColorResource(R.color.eat_title_menu);
        // Indicator height and tab padding are raw pixel values that are not scaled by screen
        // density.
        mEatPagerTab.setIndicatorHeight(5);
        mEatPagerTab.setDividerColorResource(R.color.eat_title_bg_color);
        mEatPagerTab.setTabPaddingLeftRight(30);
        mEatPagerTab.setViewPager(mEatCustomViewPager);
        // The listener is set on the tab strip, which passes on page changes from the pager it is
        // bound to.
        mEatPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_eat_show_filtrate:
                // A tap closes the menu popup when it counts as open; otherwise the tap builds a
                // new filter popup and turns the arrow up until that popup's dismiss listener
                // turns it back.
                if (isClick == true){
                    isClick = false;
                    mMenuPopup.dismiss();
                }else {
                    mIvEatShowFiltrate.setImageResource(R.drawable.icon_eat_show_up);
                    setShowFiltrateView(view, mMenuImageList);
                }
                break;

            case R.id.layout_eat_show_search:  //搜索
                startActivity(new Intent(getActivity(), EatShowSearchActivity.class));
                break;

            // Both popups route their header through this method; isClick tells which popup to
            // close after switching to page 1, the second menu.
            case R.id.iv_filtrate_image:   //头部图片，跳到第二页
                if (isClick){
                isClick = false;
                mEatCustomViewPager.setCurrentItem(1);
                mMenuPopup.dismiss();
                }else {
                    mEatCustomViewPager.setCurrentItem(1);
                    mFiltratePopup.dismiss();
                }
                break;
        }
    }

    /**
     * 设置头部菜单图片
     */
    private void setHomeMenuImage() {
        WindowManager wm = (WindowManager)
                getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A new header is inflated on each call and stored in the fields, so the popup built last
        // owns the current header.
        mLayoutHeadView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_eat_show_filtrate_popup_item, null);
        mIvHeadMenuImage = (ImageView) mLayoutHeadView.findViewById(R.id.iv_filtrate_image);
        // Height is two thirds of the screen width: a width of 1080 px gives 720 px.
        mIvHeadMenuImage.getLayoutParams().height = (int) (outMetrics.widthPixels / 1.5);
        // Shows the second menu's icon, matching page 1, which a tap on the header opens.
        MenyaApi.getInstance().getImageWithHolder(mMenuList.get(1).getIcon(), null, mIvHeadMenuImage, R.drawable.ic_product_detail_yys);
        mIvHeadMenuImage.setOnClickListener(this);
    }

    //筛选
    private void setShowFiltrateView(View view, List<EatShowMenuBean> menuList) {
        // Each call builds a whole new filter popup; the previous instance is not reused.
        View mFiltrateDialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_eat_show_filtrate_popup_list, null);
        mFiltratePopup = new PopupWindow(mFiltrateDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager)
                getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Height is 82% of the screen height in whole pixels: 1920 × 82 / 100 = 1574.
        mFiltratePopup.setHeight(outMetrics.heightPixels * 82 / 100);

        // A background together with outside touch lets a tap outside close the popup, and
        // focusable lets the popup take the back key.
        mFiltratePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mFiltratePopup.setOutsideTouchable(true);
        mFiltratePopup.setTouchable(true);
        mFiltratePopup.setFocusable(true);
        // The header must exist before setAdtureView below attaches it to the list.
        setHomeMenuImage();
        NRecyclerView mRecyclerView = (NRecyclerView) mFiltrateDialogView.findViewById(R.id.rv_filtrate_list);
        EatShowFiltrateMenuAdapter adapter = new EatShowFiltrateMenuAdapter(getContext(), menuList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Two columns, so the menus appear in pairs below the header.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setGravity(Gravity.NO_GRAVITY);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.setAdtureView(mLayoutHeadView);
        mRecyclerView.setLoadDataScrollable(true);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setPullLoadEnable(false);
        mFiltratePopup.showAsDropDown(mIvEatShowFiltrate);
        mFiltratePopup.setContentView(view);

        // However the popup closes, the filter icon goes back to the down arrow.
        mFiltratePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvEatShowFiltrate.setImageResource(R.drawable.icon_eat_show_down);
            }
        });
        adapter.setmOnItemClickListener(new EatShowFiltrateMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(View view, EatShowMenuBean menuBean, int position) {
                // The offset of 2 skips the menus removed in onSuccess: position 0 is mMenuList
                // index 2, and position 3 opens page 5.
                mEatCustomViewPager.setCurrentItem(position + 2);
                mFiltratePopup.dismiss();
            }
        });
    }

    //菜单
    private void showMenuPopupView(View view, List<EatShowMenuBean> menuList) {
        // Builds the same grid as the filter popup, but also keeps isClick in step, because both
        // dismissal and an item choice clear it.
        View mFiltrateDialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_eat_show_filtrate_popup_list, null);
        mMenuPopup = new PopupWindow(mFiltrateDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mMenuPopup.setHeight(outMetrics.heightPixels * 82 / 100);

        mMenuPopup.setBackgroundDrawable(null);
        mMenuPopup.setOutsideTouchable(true);
        mMenuPopup.setTouchable(true);
        mMenuPopup.setFocusable(false);
        setHomeMenuImage();
        NRecyclerView mRecyclerView = (NRecyclerView) mFiltrateDialogView.findViewById(R.id.rv_filtrate_list);
        EatShowFiltrateMenuAdapter adapter = new EatShowFiltrateMenuAdapter(getContext(), menuList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setGravity(Gravity.NO_GRAVITY);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.setAdtureView(mLayoutHeadView);
        mRecyclerView.setLoadDataScrollable(true);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setPullLoadEnable(false);
        mMenuPopup.showAsDropDown(mIvEatShowFiltrate);
        mMenuPopup.setContentView(view);

        mMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the menu popup goes (an outside touch too), it no longer counts as showing.
                isClick = false;
                mIvEatShowFiltrate.setImageResource(R.drawable.icon_eat_show_down);
            }
        });
        adapter.setmOnItemClickListener(new EatShowFiltrateMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemImageClick(View view, EatShowMenuBean menuBean, int position) {
                isClick = false;
                // Same offset of 2 as in the filter popup; isClick is already cleared, so the next
                // tap on the filter icon opens a filter popup.
                mEatCustomViewPager.setCurrentItem(position + 2);
                mMenuPopup.dismiss();
            }
        });
    }


    public void dismissMenuPopup(){
        // The guard also covers the time before the data has loaded. mMenuPopup is only created in
        // onSuccess, and that is also the only place isClick is first set true.
        if (isClick){
            // dismiss() runs the dismiss listener, which clears isClick and resets the icon, so
            // the flag is set back right after.
            mMenuPopup.dismiss();
            // Put away with its tab, the menu popup still counts as showing and comes back with it.
            isClick = true;
        }
    }

    public void showMenuPopup(){
        // Rebuilds the popup and its header from scratch; does nothing if the user closed the
        // popup, because that clears isClick.
        if (isClick){
            showMenuPopupView(mIvEatShowFiltrate,mMenuImageList);
        }
    }
    /**
     * 吃秀滑动菜单适配器
     */
    class EatShowMenuAdapter extends FragmentPagerAdapter {
        public EatShowMenuAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Null until the menus load, so the pager shows no pages before then.
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Titles come from mMenuList at the same index as the fragments.
            return mMenuList.get(i).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * ViewPager进行重新绘制，从而达到ViewPager动态外部改变查了Fragment的效果
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
            // drop all pages and create them again.
            return POSITION_NONE;
        }
    }
}
