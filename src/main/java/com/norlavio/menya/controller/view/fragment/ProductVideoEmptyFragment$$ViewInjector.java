/*
 * Binds ProductVideoEmptyFragment by first running the ProductVideoFragment injector on the same
 * target, then attaching a debounced click on the preview image that calls onPreviewClick. reset
 * only undoes the parent's bindings.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norlavio.menya.R;

public class ProductVideoEmptyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductVideoEmptyFragment target, Object source) {
    com.norlavio.menya.controller.view.fragment.ProductVideoFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws if the preview view is absent, and its message names onPreviewClick.
    view = finder.findRequiredView(source, R.id.frg_product_iv_preview, "method 'onPreviewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPreviewClick();
        }
      });
  }

  public static void reset(ProductVideoEmptyFragment target) {
    com.norlavio.menya.controller.view.fragment.ProductVideoFragment$$ViewInjector.reset(target);
  }
}
