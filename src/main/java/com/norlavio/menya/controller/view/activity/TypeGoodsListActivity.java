/*
 * Hosts TypeGoodsListLayer, which has its own title bar, and copies the class id from the extra
 * into the static classId for the layer.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.TypeGoodsListLayer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 分类商品页: hosts TypeGoodsListLayer with the goods class of its extras.
 */
public class TypeGoodsListActivity extends LayerHostActivity {
    public static String classId;

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Null when the extra is absent.
        classId = getIntent().getStringExtra(TypeGoodsListLayer.PARAMS_CLASS_ID);
    }

    @Override
    protected ChildLayer makeLayer() {
        return new TypeGoodsListLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "分类商品";
    }
}
