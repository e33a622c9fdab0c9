/*
 * Binds GoodsListLayer's layoutChild and gvGoods fields to their views in a source through
 * ButterKnife's finder, and reset sets both fields back to null.
 */
package com.norlavio.menya.controller.view.fragment;

import android.widget.GridView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class GoodsListLayer$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final GoodsListLayer target, Object source) {

    target.layoutChild = finder.findRequiredView(source, R.id.lay_goods_list_layout_child, "field 'layoutChild'");
    target.gvGoods = ((GridView)finder.findRequiredView(source, R.id.lay_goods_list_gv_goods, "field 'gvGoods'"));
  }

  public static void reset(GoodsListLayer target) {
    target.layoutChild = null;
    target.gvGoods = null;
  }
}
