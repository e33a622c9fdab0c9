/*
 * Page that shows a SearchLayer under LayerHostActivity's shared title bar; the page closes when
 * the layer hands back control.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.SearchLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 搜索页: hosts SearchLayer.
 */
public class SearchActivity extends LayerHostActivity {

    @Override
    protected ChildLayer makeLayer() {
        return new SearchLayer();
    }

    @Override
    public String getPageName() {
        return "搜索";
    }
}
