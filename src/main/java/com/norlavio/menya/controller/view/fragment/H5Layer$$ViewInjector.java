/*
 * Binds the four view fields of H5Layer by looking up required views by resource id through the
 * ButterKnife finder, and clears them again in reset.
 */
package com.norlavio.menya.controller.view.fragment;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class H5Layer$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so every field
   * is non-null after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final H5Layer target, Object source) {
    target.common_back_btn = (LinearLayout) finder.findRequiredView(source, R.id.common_back_btn, "field 'common_back_btn'");
    target.common_title = (TextView) finder.findRequiredView(source, R.id.tv_common_title, "field 'common_title'");
    target.wbContainer = (WebView) finder.findRequiredView(source, R.id.lay_h5_layout_main, "field 'wbContainer'");
    target.layoutChild = (FrameLayout) finder.findRequiredView(source, R.id.lay_h5_layout_child, "field 'layoutChild'");
  }

  /**
   * Drops the view references; the target must not use these fields again until inject runs.
   */
  public static void reset(H5Layer target) {
    target.common_back_btn = null;
    target.common_title = null;
    target.wbContainer = null;
    target.layoutChild = null;
  }
}
