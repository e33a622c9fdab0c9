/*
 * Binds the pager, tab strip and back button of a LogisticLayer from its layout by id, and reset
 * sets those three fields back to null.
 */
package com.norlavio.menya.controller.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.norlavio.menya.R;

public class LogisticLayer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LogisticLayer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_logistic_vp_container, "field 'vpContainer'");
    target.vpContainer = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.lay_logistic_vp_strip, "field 'strip'");
    target.strip = (PagerSlidingTabStrip) view;
    // The view under common_back_btn must be a LinearLayout, or this cast fails.
    view = finder.findRequiredView(source, R.id.common_back_btn, "field 'iconback'");
    target.iconback = (LinearLayout) view;
  }

  public static void reset(LogisticLayer target) {
    target.vpContainer = null;
    target.strip = null;
    target.iconback = null;
  }
}
