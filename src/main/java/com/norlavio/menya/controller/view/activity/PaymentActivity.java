/*
 * Hosts PaymentLayer and gives it the page's whole intent extras as fragment arguments. The
 * payment layer itself does not close the page on regain. Any later layer that is shown without a
 * regain event gets one that closes the page.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.PaymentLayer;

import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;

/**
 * 收银台: 承载 PaymentLayer, 支付信息由 "params_pay_info" 传入
 */
public class PaymentActivity extends LayerHostActivity {
    /**
     * Kept from makeLayer so onInitialize can clear its regain event.
     */
    private PaymentLayer paymentLayer;

    @Override
    public String getPageName() {
        return "收银台";
    }

    @Override
    protected ChildLayer makeLayer() {
        paymentLayer = new PaymentLayer();
        paymentLayer.setArguments(getIntent().getExtras());
        return paymentLayer;
    }

    /**
     * The payment layer has no layer to go back to here, so its own back shows the order details;
     * leaving those closes the page.
     */
    @Override
    public void onInitialize() {
        super.onInitialize();
        // Clears the close-page callback that super.onInitialize has just set. Back on this layer
        // then goes to its back event, or closes the page through onBackPressed if it has none.
        paymentLayer.setRegainPreviousLayerEvent(null);
    }

    @Override
    public void showChildLayer(ChildLayer childLayer) {
        // A layer that already has a way back keeps it; only layers without one get the close-page
        // callback.
        if (childLayer.getRegainPreviousLayerEvent() == null) {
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
