/*
 * Hosts GoodsCommentEditorLayer under the layer's own title bar and, when it initializes, copies
 * the order goods id and the order id from the intent into static fields.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.GoodsCommentEditorLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 商品评价页: 承载 GoodsCommentEditorLayer, 订单商品和订单由 "params_order_goods_id" 和
 * "params_order_id" 传入
 */
public class GoodsCommentEditorActivity extends LayerHostActivity {
    /**
     * GoodsCommentEditorLayer reads the order goods id and the order id from here.
     */
    public static String orderGoodsId;
    /**
     * Set together with orderGoodsId; both are static, so the latest page started overwrites them.
     */
    public static String orderId;

    @Override
    public void onInitialize() {
        super.onInitialize();
        // The extras are read after super.onInitialize, and a missing extra leaves its field null.
        orderGoodsId = getIntent().getStringExtra("params_order_goods_id");
        orderId = getIntent().getStringExtra("params_order_id");
    }

    @Override
    public String getPageName() {
        return "商品评价";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new GoodsCommentEditorLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
}
