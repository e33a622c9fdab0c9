package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.PaymentLayer;

import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;

/**
 * 收银台: 承载 PaymentLayer, 支付信息由 "params_pay_info" 传入
 */
public class PaymentActivity extends LayerActivity {

    @Override
    protected ChildLayer createLayer() {
        PaymentLayer layer = new PaymentLayer();
        layer.setArguments(getIntent().getExtras());
        return layer;
    }

    /**
     * The payment layer has no layer to go back to here, so its own back shows the order details;
     * leaving those closes the page.
     */
    @Override
    public void showChildLayer(ChildLayer childLayer) {
        if (currentChildLayer != null && childLayer.getRegainPreviousLayerEvent() == null) {
            childLayer.setRegainPreviousLayerEvent(new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        }
        setChildLayer(childLayer);
    }
}
