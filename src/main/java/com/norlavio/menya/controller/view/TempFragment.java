/*
 * Supplies an empty content view (view_empty) for the base fragment, with no page name and empty
 * show, hide and initialize hooks; setTitle stores a title and returns the fragment for chaining.
 */
package com.norlavio.menya.controller.view;

import android.support.v4.app.Fragment;

import com.norlavio.menya.R;

import me.tommy.libBase.ui.BaseFragment;

public class TempFragment extends BaseFragment {

	private String title = "VIEW";

	@Override
	public int getContentViewResourceId() {
		return R.layout.view_empty;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onInitialize() {

	}

	@Override
	public void onInitializeView() {

	}

	@Override
	public void onShow() {

	}

	public Fragment setTitle(String title){
		this.title = title;
		return this;
	}

}
