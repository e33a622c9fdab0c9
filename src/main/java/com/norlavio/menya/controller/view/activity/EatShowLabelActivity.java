/*
 * Reuses the search page for a single label: the label from the intent fills the key box, the hot
 * keys are hidden, and a search for it starts at once.
 */
package com.norlavio.menya.controller.view.activity;

import android.view.View;

/**
 * 吃秀标签页: 标签 "label" 的视频, 即以标签为关键字的视频搜索结果
 */
public class EatShowLabelActivity extends EatShowSearchActivity {

    @Override
    public String getPageName() {
        return "吃秀标签";
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        String label = getIntent().getStringExtra("label");
        mEtKey.setText(label);
        mLayoutHotKeys.setVisibility(View.GONE);
        search(label);
    }
}
