/*
 * Hosts OrderConfirmLayer, which has its own title bar, and passes it the pre-order from the
 * "params_order" extra through the static preOrder field.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.bean.PreOrder;
import com.norlavio.menya.controller.view.fragment.OrderConfirmLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 确认订单页: 承载 OrderConfirmLayer, 预订单由 "params_order" 传入
 */
public class OrderConfirmActivity extends LayerHostActivity {
    /**
     * OrderConfirmLayer reads the pre-order from here.
     */
    public static PreOrder preOrder;

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Set before onShow attaches the layer, so the layer finds the pre-order when it starts.
        // The field is null if the extra is absent.
        preOrder = (PreOrder) getIntent().getSerializableExtra("params_order");
    }

    @Override
    public String getPageName() {
        return "确认订单";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new OrderConfirmLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
}
