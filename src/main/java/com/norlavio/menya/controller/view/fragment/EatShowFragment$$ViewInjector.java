/*
 * Binds four views from the fragment's layout to its fields and clears them again. inject looks
 * each view up by id in the source through the Finder and casts it to its field's type, and reset
 * sets the same four fields to null until inject runs again.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.norlavio.menya.R;

import me.tommy.libBase.view.CustomViewPager;

public class EatShowFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final EatShowFragment target, Object source) {
        View view;
        // findRequiredView throws, with an error naming the field, when the id is not found, so
        // inject never finishes with a field left null.
        view = finder.findRequiredView(source, R.id.eat_pager_sliding_tab_strip, "field 'mEatPagerTab'");
        target.mEatPagerTab = (PagerSlidingTabStrip) view;
        view = finder.findRequiredView(source, R.id.eat_custom_viewpager, "field 'mEatCustomViewPager'");
        target.mEatCustomViewPager = (CustomViewPager) view;
        view = finder.findRequiredView(source, R.id.iv_eat_show_filtrate, "field 'mIvEatShowFiltrate'");
        target.mIvEatShowFiltrate = (ImageView) view;
        view = finder.findRequiredView(source, R.id.layout_eat_show_search, "field 'mLayoutEatShowEearch'");
        target.mLayoutEatShowEearch = (LinearLayout) view;
    }

    public static void reset(EatShowFragment target) {
        target.mEatPagerTab = null;
        target.mEatCustomViewPager = null;
        target.mIvEatShowFiltrate = null;
        target.mLayoutEatShowEearch = null;
    }
}
