package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.GoodsCommentLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 商品评论页: hosts GoodsCommentLayer with the goods of its extras.
 */
public class GoodsCommentActivity extends LayerActivity {
    public static String goodsCommonId;

    @Override
    public void onInitialize() {
        super.onInitialize();
        goodsCommonId = getIntent().getStringExtra(GoodsCommentLayer.PARAMS_GOOD_ID);
    }

    @Override
    protected ChildLayer createLayer() {
        return new GoodsCommentLayer();
    }

    @Override
    public String getPageName() {
        return "商品评论";
    }
}
