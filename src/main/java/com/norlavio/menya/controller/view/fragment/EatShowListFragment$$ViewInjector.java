/*
 * Binds the fragment's video list field to the view with id eat_show_video_list found in the given
 * source, failing when that view is absent; reset clears the field again.
 */
package com.norlavio.menya.controller.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

import me.tommy.libBase.view.recyclerview.NRecyclerView;

public class EatShowListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EatShowListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eat_show_video_list, "field 'mNRVideoList'");
    target.mNRVideoList = (NRecyclerView) view;
  }

  public static void reset(EatShowListFragment target) {
    target.mNRVideoList = null;
  }
}
