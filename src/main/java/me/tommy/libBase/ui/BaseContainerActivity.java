/*
 * Fragment host that stacks ChildLayer fragments and shows a single Widget fragment. The first
 * layer goes into the activity's own container, and each later layer goes into the container of
 * the current layer through that layer's child FragmentManager, which forms a chain.
 * currentChildLayer tracks the top of that chain and moves back to the parent fragment when the
 * top is removed. All transactions use commitAllowingStateLoss, so a change made after state is
 * saved can be lost on restore.
 */
package me.tommy.libBase.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class BaseContainerActivity extends BaseFragmentActivity implements ChildLayerHost, WidgetHost {
    /**
     * Top layer of the nesting chain; null when no layer is shown.
     */
    protected ChildLayer currentChildLayer = null;
    /**
     * Widget most recently passed to setWidget; removeWidget() with no argument removes this one.
     */
    protected Widget currentWidget = null;
    protected boolean isSubChildLayer = false;

    protected abstract int getWidgetContainerRID();
    protected abstract View.OnClickListener getLayerBackOnClickEvent();

    @Override
    public void setChildLayer(ChildLayer childLayer) {
        // With no current layer the new layer goes into the activity container. Otherwise it is
        // nested inside the current layer, so the current layer's view must already exist and
        // contain its container id.
        if (currentChildLayer == null)
            replaceFragment(getSupportFragmentManager(), getChildLayerContainerRID(), childLayer);
        else
            replaceFragment(currentChildLayer.getChildFragmentManager(), currentChildLayer.getChildLayerContainerRID(), childLayer);
        // Set even when replaceFragment skipped the transaction because of a container id below 1.
        currentChildLayer = childLayer;
    }

    @Override
    public void removeChildLayer(ChildLayer childLayer) {
        // The layer is removed through its own FragmentManager, which is the one that added it,
        // either the activity's or its parent layer's.
        if (currentChildLayer != null)
            removeFragment(childLayer.getFragmentManager(), childLayer);
        // The layer it was shown in becomes current again (none for a layer of the activity).
        if (childLayer == currentChildLayer)
            currentChildLayer = (ChildLayer) childLayer.getParentFragment();
    }

    public void removeChildLayer(){
        // Requires a current layer. Afterwards currentChildLayer is null, even if the removed
        // layer was nested.
        removeFragment(currentChildLayer.getFragmentManager(), currentChildLayer);
        currentChildLayer = null;
    }

    protected void setWidget(Widget widget){
        setWidget(getWidgetContainerRID(), widget);
    }

    protected void removeWidget(){
        removeWidget(currentWidget);
    }

    protected void replaceFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment){
        // An id below 1 means no container, so the call does nothing and reports nothing.
        if (containerViewId < 1)
            return;
        fragmentManager.beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    protected void addFragment(int containerViewId, Fragment fragment){
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
    }

    protected void removeFragment(FragmentManager fragmentManager, Fragment fragment){
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    protected void hideFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    protected void showFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    protected void changeFragment(Fragment hideFragment, Fragment showFragment){
        getSupportFragmentManager().beginTransaction().hide(hideFragment).show(showFragment).commitAllowingStateLoss();
    }

    @Override
    public void setWidget(int viewId, Widget widget) {
        // Replaces whatever fragment is in viewId and records the widget, so removeWidget()
        // removes it later.
        replaceFragment(getSupportFragmentManager(), viewId, widget);
        currentWidget = widget;
    }

    @Override
    public void removeWidget(Widget widget) {
        removeFragment(getSupportFragmentManager(), widget);
        currentWidget = null;
    }

    /**
     * Passes the top of the chain to regainMainLayer(ChildLayer).
     */
    protected void regainMainLayer(){
        regainMainLayer(currentChildLayer);
    }
}
