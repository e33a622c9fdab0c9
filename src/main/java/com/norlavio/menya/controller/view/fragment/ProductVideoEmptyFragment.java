/*
 * Reuses the video fragment's layout and bindings but makes every playback, show and hide hook a
 * no-op. Its only work is setting the preview image background to the activity's placeholder
 * resource.
 */
package com.norlavio.menya.controller.view.fragment;

import butterknife.OnClick;

import com.norlavio.menya.R;

/**
 * 用于顶部没有视频区域但一直占位的Fragment
 */
public class ProductVideoEmptyFragment extends ProductVideoFragment {
    @Override public String getPageName() {
        return "空视频";
    }

    @Override public int getContentViewResourceId() {
        return R.layout.fragment_product_video;
    }

    @Override public void onInitialize() {}

    @Override public void onInitializeView() {
        // ivPreView is inherited from the parent fragment; only its background is set, and no
        // image is loaded into it.
        ivPreView.setBackgroundResource(getRootActivity().getVideoImageHolderResouceId());
    }

    @Override public void onShow() {}
    @Override public void onHide() {}

    @Override
    @OnClick(R.id.frg_product_iv_preview)
    protected void onPreviewClick() {} //Override and do nothing
    @Override public void play(){}
    @Override public void reset(){}
    @Override public void pause(){}
    @Override public void resume(){}
}
