/*
 * Shows the author page. Its root view's first child starts transparent, bounces up in
 * playEnterAnimation, and goes back when tapped. setBackgroundURL must be called before
 * onInitializeView for a background image to be requested. The image is applied when the
 * asynchronous load completes, and only if it succeeds.
 */
package com.norlavio.menya.controller.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.controller.view.activity.HomeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.koushikdutta.async.future.FutureCallback;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.ChildLayer;

public class AuthorLayer extends ChildLayer<HomeActivity> {
	private View vPlay;
	private String backgroundURL;
	
	public AuthorLayer() {
		setTitle("关于主播");
	}
	
	@Override
	protected Command makeLeftCommand() {
		return new Command().setIcon(Environment.getInstance().getDrawable(R.drawable.ic_back)).setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBackEvent().invoke();
			}
		});
	}
	
	@Override
	protected Command makeRightCommand() {
		return null;
	}
	
	@Override
	protected int getChildLayerContainerRID() {
		// 0 is never a valid resource id, so this layer names no container for child layers.
		return 0;
	}
	
	@Override
	public String getPageName() {
		return "主播页";
	}

	@Override
	public void onInitialize() {
		
	}
	
	@Override
	public void onInitializeView() {
		// The first child of the root view is the one that animates and handles taps.
		vPlay = ((ViewGroup)getView()).getChildAt(0);
		
		if(backgroundURL != null) {
			MenyaApi.getInstance().loadBitmap(backgroundURL, null, new FutureCallback<Bitmap>() {
				@Override
				public void onCompleted(Exception e, Bitmap result) {
					// A failed or empty load keeps the layout's own background.
					if(e == null && result != null) {
						getView().setBackground(new BitmapDrawable(getActivity().getResources(), result));
					}
				}
				
			});
		}
		
		if(Environment.getInstance().hasNavigationBar()) {
			// The navigation bar height is added to the existing bottom padding, so the layout's
			// own padding is kept.
			vPlay.setPadding(0, 0, 0, Environment.getInstance().getNavigationBarHeight() + vPlay.getPaddingBottom());
		}
		// Starts transparent so it is only seen once the enter animation brings it in.
		vPlay.setAlpha(0);
		
		vPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBackEvent().invoke();
			}
		});
	}
	
	@Override
	public void playEnterAnimation() {
		super.playEnterAnimation();
		YoYo.with(Techniques.BounceInUp).duration(300).playOn(vPlay);
	}
	
	@Override
	public int getContentViewResourceId() {
		return R.layout.layer_author;
	}
	
	public void setBackgroundURL(String url) {
		this.backgroundURL = url;
	}
}
