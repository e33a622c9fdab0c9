/*
 * Hosts RegionSelectorLayer and gives it the intent extras as arguments. It replaces the base
 * page's regain event: when the layer hands back control, the page returns the picked regions, if
 * any, and closes. The dark-style extra also gives the layer container a dark background.
 */
package com.norlavio.menya.controller.view.activity;

import android.content.Intent;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.view.fragment.RegionSelectorLayer;

import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;

/**
 * 选择地区: 承载 RegionSelectorLayer for the address editor. The three picks come back as "dizhi",
 * with the "address" and "params_dark_style" it was given; backing out of the first level returns
 * nothing.
 */
public class SelectAreaActivity extends LayerHostActivity {
    /**
     * Kept from makeLayer so that onInitialize and the regain callback can reach the layer.
     */
    private RegionSelectorLayer regionSelectorLayer;

    @Override
    public String getPageName() {
        return "地区选择页";
    }

    @Override
    protected ChildLayer makeLayer() {
        regionSelectorLayer = new RegionSelectorLayer();
        regionSelectorLayer.setArguments(getIntent().getExtras());
        return regionSelectorLayer;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Replaces the plain close-page callback that super.onInitialize set.
        regionSelectorLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                // Null regions means nothing was picked. No result is set, so the caller gets the
                // default RESULT_CANCELED with no data.
                if (regionSelectorLayer.getRegions() != null)
                    setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("dizhi", regionSelectorLayer.getRegions()));
                finish();
            }
        });
    }

    /**
     * The layer colours its text for the style; the page gives the matching background.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // An absent extra counts as false, which keeps the layout's own background.
        if (getIntent().getBooleanExtra(RegionSelectorLayer.PARAMS_DARK_STYLE, false))
            findViewById(R.id.ac_layer_host_child_container).setBackgroundResource(R.color.wodebeij);
    }
}
