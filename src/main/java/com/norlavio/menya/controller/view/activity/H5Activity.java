/*
 * Hosts H5Layer under the layer's own title bar, and when it initializes stores the address from
 * the PARAMS_URL extra in a static field.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.controller.view.fragment.H5Layer;

import me.tommy.libBase.ui.ChildLayer;

/**
 * H5页面: hosts H5Layer with the address of its extras.
 */
public class H5Activity extends LayerHostActivity {
    public static final String PARAMS_URL = "params_url";
    /**
     * Static, so it keeps the address of the latest page initialized, or null when the extra is
     * missing.
     */
    public static String url;

    @Override
    public void onInitialize() {
        super.onInitialize();
        url = getIntent().getStringExtra(PARAMS_URL);
    }

    @Override
    protected ChildLayer makeLayer() {
        return new H5Layer();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public String getPageName() {
        return "H5页面";
    }
}
