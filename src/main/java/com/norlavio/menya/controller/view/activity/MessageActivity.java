/*
 * Page that shows a MessageLayer under LayerHostActivity's shared title bar; the page closes when
 * the layer hands back control.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.MessageLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 我的消息: 显示 MessageLayer
 */
public class MessageActivity extends LayerHostActivity {

    @Override
    public String getPageName() {
        return "我的消息";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new MessageLayer();
    }
}
