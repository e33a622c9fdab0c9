/*
 * Binds each of the twelve annotated view fields of MyHomePageActivity to the view with the
 * matching id in a source, and clears them again. inject looks up every id with findRequiredView
 * and casts the result to the field's declared type, so the layout must already be present in
 * source. reset nulls the same twelve fields so the activity drops its view references.
 */
package com.norlavio.menya.controller.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;
import com.norlavio.menya.view.MarqueeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import me.tommy.libBase.view.recyclerview.NRecyclerView;

public class MyHomePageActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, which the finder uses when it
   * reports a required view that is absent. An id whose widget class does not match the field's
   * type fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.norlavio.menya.controller.view.activity.MyHomePageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_my_info_back, "field 'image_back'");
    target.image_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.myportrait, "field 'myportrait'");
    target.myportrait = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.imageview, "field 'imageview'");
    target.imageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.gexingqianming, "field 'gexingqianming'");
    target.gexingqianming = (MarqueeTextView) view;
    view = finder.findRequiredView(source, R.id.guanzhu, "field 'guanzhu'");
    target.guanzhu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.guanzhu_number, "field 'guanzhu_number'");
    target.guanzhu_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.fenshi_number, "field 'fenshi_number'");
    target.fenshi_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.zan_number, "field 'zan_number'");
    target.zan_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_recycler_my_hot_video, "field 'mNRecyclerVideo'");
    target.mNRecyclerVideo = (NRecyclerView) view;
    view = finder.findRequiredView(source, R.id.bianji, "field 'bianji'");
    target.bianji = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_empty_page, "field 'mTvEmptyPage'");
    target.mTvEmptyPage = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject filled, in the same order. After this call any access to
   * these fields from the activity sees null.
   */
  public static void reset(com.norlavio.menya.controller.view.activity.MyHomePageActivity target) {
    target.image_back = null;
    target.myportrait = null;
    target.imageview = null;
    target.name = null;
    target.gexingqianming = null;
    target.guanzhu = null;
    target.guanzhu_number = null;
    target.fenshi_number = null;
    target.zan_number = null;
    target.mNRecyclerVideo = null;
    target.bianji = null;
    target.mTvEmptyPage = null;
  }
}
