/*
 * Base page that hosts one ChildLayer, which subclasses supply through makeLayer(). onInitialize
 * creates the layer and sets its regain-previous-layer event to close the page. onInitializeView
 * fills the title bar, and onShow attaches the layer. A back press goes to an open widget first,
 * then to the current layer's back event, then to its regain event, and only then closes the page.
 * Layers and widgets opened from the hosted layer go into this page's containers through
 * showChildLayer and showWidget. The progress bar is exposed through ProgressDisplay.
 */
package com.norlavio.menya.controller.view.activity;

import android.view.View;
import android.widget.TextView;

import com.norlavio.menya.R;

import me.tommy.libBase.ui.BaseContainerActivity;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.ProgressDisplay;
import me.tommy.libBase.ui.Widget;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 显示一个子层级的页面: 标题栏(返回, 子层级的标题)下面是 makeLayer() 给的子层级,
 * 子层级退出时页面结束。子层级打开的子层级和控件也显示在这里, 返回时回到打开它的子层级。
 */
public abstract class LayerHostActivity extends BaseContainerActivity implements ProgressDisplay {

    /**
     * Made once in onInitialize. Subclasses that override onInitialize must call super first so
     * the layer exists before they touch it.
     */
    private ChildLayer mainLayer;

    /**
     * Called once, from onInitialize; a subclass may keep the returned instance and configure it
     * further.
     */
    protected abstract ChildLayer makeLayer();

    /**
     * A layer with a title bar of its own hides the page's.
     */
    protected boolean hasOwnTitleBar() {
        return false;
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_layer_host;
    }

    @Override
    public void onInitialize() {
        // Must run before onInitializeView, which reads this layer's title.
        mainLayer = makeLayer();
        // There is no earlier layer inside this page, so handing control back closes the page.
        mainLayer.setRegainPreviousLayerEvent(new Callback() {
            @Override
            public void invoke() {
                finish();
            }
        });
    }

    @Override
    public void onInitializeView() {
        ((TextView) findViewById(R.id.ac_layer_host_title)).setText(mainLayer.getTitle());
        // The title text is still set above, even when the bar is hidden.
        if (hasOwnTitleBar())
            findViewById(R.id.ac_layer_host_title_bar).setVisibility(View.GONE);
        findViewById(R.id.ac_layer_host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The layer is added on the first show, since fragments can be added only once the activity
     * is created.
     */
    @Override
    public void onShow() {
        SnackbarHelper.getInstance(this).setActivity(this);
        // A null current layer means the main layer has never been attached, which makes this run
        // once. It is skipped while finishing so a closing page adds no fragment.
        if (currentChildLayer == null && !isFinishing())
            setChildLayer(mainLayer);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackPressed() {
        // An open widget takes the back press first. It plays its exit animation, and the exit
        // callback installed in showWidget removes it.
        if (currentWidget != null) {
            currentWidget.playExitAnimation();
        } else if (currentChildLayer != null && currentChildLayer.getBackEvent() != null) {
            currentChildLayer.getBackEvent().invoke();
        } else if (currentChildLayer != null && currentChildLayer.getRegainPreviousLayerEvent() != null) {
            // a layer without a back event (ProductDetailLayer) gives back the layer it covers
            currentChildLayer.getRegainPreviousLayerEvent().invoke();
        } else {
            // No widget or layer handles back, so the page closes.
            finish();
        }
    }

    @Override
    protected int getWidgetContainerRID() {
        return R.id.ac_layer_host_widget;
    }

    @Override
    protected View.OnClickListener getLayerBackOnClickEvent() {
        // Null because the page's own back button, wired in onInitializeView, handles going back.
        return null;
    }

    @Override
    public int getChildLayerContainerRID() {
        return R.id.ac_layer_host_child_container;
    }

    @Override
    public void showChildLayer(ChildLayer childLayer) {
        setChildLayer(childLayer);
    }

    @Override
    public void regainMainLayer(ChildLayer childLayer) {
        // Only records the layer as current; no views are attached here.
        currentChildLayer = childLayer;
    }

    @Override
    public void showWidget(Widget widget) {
        // A widget keeps its own exit callback. Otherwise the default callback removes it, so the
        // next back press reaches the layer.
        if (widget.getOnExitCallback() == null)
            widget.setOnExitCallback(new Callback() {
                @Override
                public void invoke() {
                    removeWidget();
                }
            });
        setWidget(widget);
    }

    @Override
    public void showProgressBar() {
        findViewById(R.id.ac_layer_host_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar(boolean complete) {
        // The bar is hidden whether or not loading completed.
        findViewById(R.id.ac_layer_host_progress).setVisibility(View.GONE);
    }
}
