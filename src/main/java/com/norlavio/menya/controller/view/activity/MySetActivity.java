/*
 * Page that shows a SettingLayer under LayerHostActivity's shared title bar; the page closes when
 * the layer hands back control.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.SettingLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 设置: 显示 SettingLayer
 */
public class MySetActivity extends LayerHostActivity {

    @Override
    public String getPageName() {
        return "设置";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new SettingLayer();
    }
}
