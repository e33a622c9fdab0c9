/*
 * Hosts LogisticLayer, which has its own title bar, and passes it the parcel list from the
 * "params_logistic" extra through a static field.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.controller.view.fragment.LogisticLayer;

import java.util.ArrayList;

import me.tommy.libBase.ui.ChildLayer;

/**
 * 物流信息页: 承载 LogisticLayer, 各包裹的物流由 "params_logistic" 传入
 */
public class LogisticActivity extends LayerHostActivity {
    /**
     * LogisticLayer reads the parcels from here.
     */
    public static ArrayList<Logistics> logistics;

    @Override
    @SuppressWarnings("unchecked")
    public void onInitialize() {
        super.onInitialize();
        // Read after super.onInitialize has made the layer but before onShow attaches it, so the
        // layer finds the list when it starts. The field is null when the extra is absent.
        logistics = (ArrayList<Logistics>) getIntent().getSerializableExtra("params_logistic");
    }

    @Override
    public String getPageName() {
        return "物流信息";
    }

    @Override
    protected ChildLayer makeLayer() {
        return new LogisticLayer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
}
