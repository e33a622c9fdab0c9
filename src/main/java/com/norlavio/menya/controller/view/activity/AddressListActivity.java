/*
 * Hosts the address list layer, hands it the starting intent's extras as arguments, and turns the
 * layer's exit into this activity's result. The list's add command appears as an icon at the right
 * of the host title bar. That bar shows only while the list itself is the visible layer, since the
 * editor the list opens brings its own.
 */
package com.norlavio.menya.controller.view.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.view.fragment.AddressListLayer;

import me.tommy.libBase.command.Command;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.util.DensityUtil;

/**
 * 收货地址: 承载 AddressListLayer, with the extras its starter puts (params_style_dark,
 * params_select_mode, params_need_id). The address picked in select mode comes back as "address".
 */
public class AddressListActivity extends LayerHostActivity {
    /**
     * Kept so the exit callback, the title icon and regainMainLayer all refer to the layer that
     * makeLayer made.
     */
    private AddressListLayer addressListLayer;

    @Override
    public String getPageName() {
        return "收货地址";
    }

    @Override
    protected ChildLayer makeLayer() {
        addressListLayer = new AddressListLayer();
        // The extras pass across unchanged, so the layer reads the same keys the starter put.
        addressListLayer.setArguments(getIntent().getExtras());
        return addressListLayer;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Replaces the layer's return step with closing this activity.
        addressListLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                // Only a picked address sets RESULT_OK with the address extra; leaving without one
                // keeps Android's default RESULT_CANCELED.
                if (addressListLayer.getSelectedAddress() != null)
                    setResult(RESULT_OK, new Intent().putExtra("address", addressListLayer.getSelectedAddress()));
                finish();
            }
        });
    }

    /**
     * The list's add command shows at the right of the title bar.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        Command add = addressListLayer.getRightCommand();
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(add.getIcon());
        icon.setOnClickListener(add.getClickListener());
        // The icon is a 48dp square with a quarter of it as padding on each side: at density 2
        // that is 96px with 24px padding, leaving 48px for the icon.
        int size = DensityUtil.dpToPx(this, 48);
        icon.setPadding(size / 4, size / 4, size / 4, size / 4);
        ((ViewGroup) findViewById(R.id.ac_layer_host_title_bar)).addView(icon,
                new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /**
     * The editor that the list opens has a title bar of its own, which stands in for the page's.
     */
    @Override
    public void showChildLayer(ChildLayer childLayer) {
        // The host bar is hidden before the child layer is shown, since the child's own bar takes
        // its place.
        findViewById(R.id.ac_layer_host_title_bar).setVisibility(View.GONE);
        super.showChildLayer(childLayer);
    }

    @Override
    public void regainMainLayer(ChildLayer childLayer) {
        super.regainMainLayer(childLayer);
        // Comparing with addressListLayer brings the bar back only when the list is the layer
        // regained.
        findViewById(R.id.ac_layer_host_title_bar).setVisibility(childLayer == addressListLayer ? View.VISIBLE : View.GONE);
    }
}
