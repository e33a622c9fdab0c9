/*
 * Shows a coupon screen as three pages in a ViewPager, each a SimpleListFragment with a fixed
 * ten-row adapter: the first uses the coupon row layout and the other two use the disabled row
 * layout. A row of tab views in layTabs mirrors the pager. Tapping a tab only calls
 * setCurrentItem. The pager's page-selected callback then restyles the tabs and records
 * currentTabIndex, so both tab taps and swipes go through the same restyling path. Both
 * onTabsClick overloads share currentTabIndex and the two colors loaded in initializeTabs.
 */
package com.norlavio.menya.controller.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.CouponListBinding;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.adapter.PagerFragmentAdapter;
import me.tommy.libBase.ui.BindingChildLayer;

/**
 * 代金券列表页
 */

public class CouponListLayer extends BindingChildLayer<HomeActivity, CouponListBinding> {

    /**
     * Starts at 0, matching the pager's first page. Both onTabsClick overloads read it, but only
     * the page-selected overload writes it.
     */
    private int currentTabIndex;
    /**
     * Filled at the end of initializeTabs and used only when a tab is restyled; they hold 0 until
     * then.
     */
    private int colorNormal, colorSelected;

    public CouponListLayer() {
        setTitle("优惠券");
    }

    @Override
    protected Command makeLeftCommand() {
        return new Command().setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button runs the back event supplied by the base layer.
                getBackEvent().invoke();
            }
        });
    }

    @Override
    protected Command makeRightCommand() {
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        // Returns 0 as its child container id, while CustomerCenterLayer returns a real layout id.
        return 0;
    }

    @Override
    public String getPageName() {
        return "优惠券页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_coupon_list;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void onInitializeView() {
        // Built on the child fragment manager, so the three list fragments are managed under this
        // layer's fragment.
        PagerFragmentAdapter pageAdapter = new PagerFragmentAdapter<>(getChildFragmentManager());

        // The three addPager calls are bracketed by beginChangePagers and endChangePagers, and the
        // adapter is given to the pager only after the bracket closes.
        pageAdapter.beginChangePagers();

        // First page: rows use the normal coupon item layout.
        pageAdapter.addPager(new SimpleListFragment()
                .setAdapter(new BaseDataAdapter() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A row is inflated only when no recycled view is passed in, and nothing
                        // is bound per position, so every row shows the same inflated layout.
                        if (convertView == null) {
                            convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_coupon, null);
                        }

                        return convertView;
                    }

                    @Override
                    public int getCount() {
                        // Each page reports a fixed count of ten rows.
                        return 10;
                    }
                })
                .setContentViewResourceId(R.layout.fragment_list)
        );

        // Second and third pages both use the disabled coupon row layout.
        pageAdapter.addPager(new SimpleListFragment()
                .setAdapter(new BaseDataAdapter() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_coupon_disable, null);
                        }

                        return convertView;
                    }

                    @Override
                    public int getCount() {
                        return 10;
                    }
                })
                .setContentViewResourceId(R.layout.fragment_list)
        );

        pageAdapter.addPager(new SimpleListFragment()
                .setAdapter(new BaseDataAdapter() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = View.inflate(parent.getContext(), R.layout.view_lv_item_coupon_disable, null);
                        }

                        return convertView;
                    }

                    @Override
                    public int getCount() {
                        return 10;
                    }
                })
                .setContentViewResourceId(R.layout.fragment_list)
        );

        pageAdapter.endChangePagers();

        viewBinding.viewPager.setAdapter(pageAdapter);

        // Both a swipe and setCurrentItem end up here, so this listener is the single place where
        // the tab highlight changes.
        viewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabsClick(position);
            }
        });

        initializeTabs();
    }

    private void initializeTabs() {

        // One listener is shared by every tab; the Integer tag set below tells the tabs apart.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabsClick(v);
            }
        };

        ViewGroup tabs = viewBinding.layTabs;

        int childCount = tabs.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = tabs.getChildAt(i);
            // The tag is the tab's index as an Integer, which onTabsClick(View) unboxes back into
            // a page index.
            child.setTag(i);
            child.setOnClickListener(itemClickListener);
        }

        colorNormal = getActivity().getResources().getColor(R.color.text);
        colorSelected = getActivity().getResources().getColor(R.color.theme_blue);
    }

    private void onTabsClick(View v) {
        // The cast unboxes the Integer tag set in initializeTabs; a view without such a tag would
        // fail here.
        int pageIndex = (int) v.getTag();

        // Tapping the tab that is already current does nothing. Otherwise the pager moves, and its
        // onPageSelected callback calls the int overload to restyle the tabs.
        if (currentTabIndex != pageIndex) {
            viewBinding.viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Each tab must be a ViewGroup whose child 0 is a TextView and whose child 1 is the indicator.
     * Example: moving from index 0 to 2 sets tab 0's text to colorNormal and hides its indicator,
     * then colors tab 2's text with colorSelected and shows its indicator.
     */
    private void onTabsClick(int selectIndex) {

        if (currentTabIndex != selectIndex) {
            //重置上一次选中的View状态
            ((TextView) ((ViewGroup) viewBinding.layTabs.getChildAt(currentTabIndex)).getChildAt(0)).setTextColor(colorNormal);
            ((ViewGroup) viewBinding.layTabs.getChildAt(currentTabIndex)).getChildAt(1).setVisibility(View.INVISIBLE);

            ((TextView) ((ViewGroup) viewBinding.layTabs.getChildAt(selectIndex)).getChildAt(0)).setTextColor(colorSelected);
            ((ViewGroup) viewBinding.layTabs.getChildAt(selectIndex)).getChildAt(1).setVisibility(View.VISIBLE);

            // Updated last, so the reset above still targets the previously selected tab.
            this.currentTabIndex = selectIndex;
        }
    }
}
