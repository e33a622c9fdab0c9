/*
 * Binds the four view fields of a LogisticFragment from its layout by id, and clears them again.
 * inject casts each required view into the matching target field, and reset sets those same fields
 * to null so the fragment no longer holds the views.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class LogisticFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LogisticFragment target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.frg_express_position_layout_positions, "field 'layoutPosition'");
    target.layoutPosition = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.frg_express_position_tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.frg_express_position_tv_code, "field 'tvCode'");
    target.tvCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.frg_express_position_layout_goods_container, "field 'layoutGoodsContainer'");
    target.layoutGoodsContainer = (ViewGroup) view;
  }

  public static void reset(LogisticFragment target) {
    target.layoutPosition = null;
    target.tvName = null;
    target.tvCode = null;
    target.layoutGoodsContainer = null;
  }
}
