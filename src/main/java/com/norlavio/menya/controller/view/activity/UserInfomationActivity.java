package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.UserInfomationLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 我的资料: 显示 UserInfomationLayer
 */
public class UserInfomationActivity extends LayerHostActivity {

    @Override
    public String getPageName() {
        return "我的资料";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new UserInfomationLayer();
    }
}
