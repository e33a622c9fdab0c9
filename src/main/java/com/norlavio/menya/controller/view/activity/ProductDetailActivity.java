/*
 * Hosts ProductDetailLayer, which has its own title bar. onInitialize copies the goods detail and
 * the root flag from the extras into static fields that the layer reads. The extras are keyed by
 * the layer's own constants.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.controller.view.fragment.ProductDetailLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 商品详情页: hosts ProductDetailLayer with the goods detail and the root flag of its extras.
 */
public class ProductDetailActivity extends LayerHostActivity {
    public static GoodsDetail goodsDetail;
    public static boolean isRoot;

    @Override
    public void onInitialize() {
        super.onInitialize();
        goodsDetail = (GoodsDetail) getIntent().getSerializableExtra(ProductDetailLayer.PARAMS_GOODS_DETAIL);
        // Defaults to false when the extra is absent.
        isRoot = getIntent().getBooleanExtra(ProductDetailLayer.PARAMS_IS_ROOT, false);
    }

    @Override
    protected ChildLayer makeLayer() {
        return new ProductDetailLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "商品详情";
    }
}
