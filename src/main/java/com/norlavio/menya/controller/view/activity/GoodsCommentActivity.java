/*
 * Hosts GoodsCommentLayer under the layer's own title bar and, when it initializes, copies the
 * goods id from the intent's PARAMS_GOOD_ID extra into a static field.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.GoodsCommentLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 商品评论页: hosts GoodsCommentLayer with the goods of its extras.
 */
public class GoodsCommentActivity extends LayerHostActivity {
    /**
     * Static, so it holds the id of the latest page initialized; starting another page overwrites
     * it.
     */
    public static String goodsCommonId;

    @Override
    public void onInitialize() {
        super.onInitialize();
        goodsCommonId = getIntent().getStringExtra(GoodsCommentLayer.PARAMS_GOOD_ID);
    }

    @Override
    protected ChildLayer makeLayer() {
        return new GoodsCommentLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "商品评论";
    }
}
