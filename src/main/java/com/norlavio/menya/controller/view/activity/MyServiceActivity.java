/*
 * Page that shows a CustomerServiceLayer under LayerHostActivity's shared title bar; the page
 * closes when the layer hands back control.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.CustomerServiceLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 我的客服: 显示 CustomerServiceLayer
 */
public class MyServiceActivity extends LayerHostActivity {

    @Override
    public String getPageName() {
        return "我的客服";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new CustomerServiceLayer();
    }
}
