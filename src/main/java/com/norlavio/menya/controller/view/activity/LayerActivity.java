package com.norlavio.menya.controller.view.activity;

import android.view.View;

import com.norlavio.menya.R;

import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.ui.Widget;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 子层级的宿主页面: shows the layer that createLayer makes over the whole page, with the layers it
 * opens in turn and its widgets above it. Back goes through the current layer's back event when it
 * has one; leaving the first layer, or a back press without an event, closes the page.
 */
public abstract class LayerActivity extends BaseContainerActivity implements ProgressDisplay {

    protected abstract ChildLayer createLayer();

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_layer;
    }

    @Override
    public void onInitialize() {
        SnackbarHelper.getInstance(this).setActivity(this);
    }

    @Override
    public void onInitializeView() {
    }

    /**
     * The layer is added on the first show, since fragments can be added only once the activity
     * is created.
     */
    @Override
    public void onShow() {
        SnackbarHelper.getInstance(this).setActivity(this);
        if (currentChildLayer == null)
            showChildLayer(createLayer());
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackPressed() {
        if (currentWidget != null)
            currentWidget.playExitAnimation();
        else if (currentChildLayer != null && currentChildLayer.getBackEvent() != null)
            currentChildLayer.getBackEvent().invoke();
        else
            super.onBackPressed();
    }

    @Override
    protected int getWidgetContainerRID() {
        return R.id.ac_layer_widget;
    }

    @Override
    protected View.OnClickListener getLayerBackOnClickEvent() {
        return null;
    }

    @Override
    public int getChildLayerContainerRID() {
        return R.id.ac_layer_container;
    }

    @Override
    public void showChildLayer(ChildLayer childLayer) {
        if (currentChildLayer == null && childLayer.getRegainPreviousLayerEvent() == null)
            childLayer.setRegainPreviousLayerEvent(new Callback() {
                @Override
                public void invoke() {
                    finish();
                }
            });
        setChildLayer(childLayer);
    }

    @Override
    public void regainMainLayer(ChildLayer childLayer) {
        currentChildLayer = childLayer;
    }

    @Override
    public void showWidget(Widget newWidget) {
        if (newWidget.getOnExitCallback() == null)
            newWidget.setOnExitCallback(new Callback() {
                @Override
                public void invoke() {
                    removeWidget();
                }
            });
        setWidget(newWidget);
    }

    @Override
    public void showProgressBar() {
        findViewById(R.id.ac_layer_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar(boolean complete) {
        findViewById(R.id.ac_layer_progress).setVisibility(View.GONE);
    }
}
