/*
 * Binds and clears the add-to-cart popup's submit TextView. inject looks up the required
 * wid_selector_tv_submit view in the given source and stores it in tvSubmit, and reset sets that
 * field back to null.
 */
package com.norlavio.menya.controller.view.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class ProductDetailLayer$AddShopPopwind$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norlavio.menya.controller.view.fragment.ProductDetailLayer.AddShopPopwind target, Object source) {
    target.tvSubmit = (TextView) finder.findRequiredView(source, R.id.wid_selector_tv_submit, "field 'tvSubmit'");
  }

  public static void reset(com.norlavio.menya.controller.view.fragment.ProductDetailLayer.AddShopPopwind target) {
    target.tvSubmit = null;
  }
}
