/*
 * Binds the eight view fields of TypeGoodsListLayer to views looked up by resource id in a source
 * object, and later clears them. inject has to run before the layer touches any of these fields,
 * and reset nulls the same set of fields so the layer no longer holds its views.
 */
package com.norlavio.menya.controller.view.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

import me.tommy.libBase.view.HorizontalListView;
import me.tommy.libBase.view.LoadMoreGridView;

public class TypeGoodsListLayer$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails right away with an error
   * that names the field from the description string. layoutChild and layoutMain stay plain View,
   * and each other view is cast to its field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.norlavio.menya.controller.view.fragment.TypeGoodsListLayer target, Object source) {
    target.layoutChild = finder.findRequiredView(source, R.id.lay_goods_list_layout_child, "field 'layoutChild'");
    target.layoutMain = finder.findRequiredView(source, R.id.lay_goods_list_layout_main, "field 'layoutMain'");
    target.gvGoods = (LoadMoreGridView) finder.findRequiredView(source, R.id.lay_goods_list_gv_goods, "field 'gvGoods'");
    target.lvClass = (HorizontalListView) finder.findRequiredView(source, R.id.lay_goods_list_lv_class, "field 'lvClass'");
    target.layout_common_title = (LinearLayout) finder.findRequiredView(source, R.id.layout_common_title, "field 'layout_common_title'");
    target.icsearch = (ImageView) finder.findRequiredView(source, R.id.ic_search, "field 'icsearch'");
    target.icback = (LinearLayout) finder.findRequiredView(source, R.id.common_back_btn, "field 'icback'");
    target.tv_common_title = (TextView) finder.findRequiredView(source, R.id.tv_common_title, "field 'tv_common_title'");
  }

  /**
   * Nulls each field that inject assigned, all eight of them, so the layer holds no view
   * references after teardown.
   */
  public static void reset(com.norlavio.menya.controller.view.fragment.TypeGoodsListLayer target) {
    target.layoutChild = null;
    target.layoutMain = null;
    target.gvGoods = null;
    target.lvClass = null;
    target.layout_common_title = null;
    target.icsearch = null;
    target.icback = null;
    target.tv_common_title = null;
  }
}
