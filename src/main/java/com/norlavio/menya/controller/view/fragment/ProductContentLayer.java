/*
 * Inflates only its fixed layout. It sets no title-bar commands, returns no back event and does
 * nothing in its setup hooks, so all behaviour beyond the layout comes from the base
 * BindingChildLayer.
 */
package com.norlavio.menya.controller.view.fragment;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.ProductContentBinding;
import com.norlavio.menya.controller.view.activity.HomeActivity;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.BindingChildLayer;
import me.tommy.libBase.ui.Callback;

public class ProductContentLayer extends BindingChildLayer<HomeActivity, ProductContentBinding> {
    @Override
    public Command makeRightCommand() {
        return null;
    }

    @Override
    public Command makeLeftCommand() {
        return null;
    }

    @Override
    public Callback getBackEvent() {
        return null;
    }

    @Override
    protected int getChildLayerContainerRID() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "商品_图文详情";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.layer_product_content;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void playEnterAnimation() {
        // Delegates unchanged to the base animation.
        super.playEnterAnimation();
    }

    @Override
    public void onInitializeView() {

    }
}
