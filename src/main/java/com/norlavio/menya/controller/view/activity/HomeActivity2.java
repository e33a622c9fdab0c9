/*
 * Runs the main screen. Four bottom tabs switch among fragments in one container, while child
 * layers and widgets open in their own containers on top. Tab pages are made on first use and
 * afterwards only hidden and shown, so each keeps its state, and the tab text at the same index is
 * marked selected. The first child layer opened becomes rootLayer, and the regain event removes it
 * and hides the layer container.
 */
package com.norlavio.menya.controller.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.binding.ActivityHome2Binding;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.view.fragment.EatShowFragment;
import com.norlavio.menya.controller.view.fragment.HLeftFragment;
import com.norlavio.menya.controller.view.fragment.HVideoFragment;
import com.norlavio.menya.controller.view.fragment.UserFragment;

import me.tommy.libBase.ui.Animatable;
import me.tommy.libBase.ui.BindingContainerActivity;
import me.tommy.libBase.ui.Callback;
import me.tommy.libBase.ui.ChildLayer;
import me.tommy.libBase.ui.Widget;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 主页面: 底部标签栏切换首页、吃秀、值得买和我的, 子层级和控件显示在页面之上
 */
public class HomeActivity2 extends BindingContainerActivity<ActivityHome2Binding> {

    /**
     * These tab indexes serve both tabFragments and tabTexts, so the text order in
     * onInitializeView must match them.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CHIXIU = 1;
    private static final int TAB_ZDM = 2;
    private static final int TAB_WD = 3;

    private Fragment[] tabFragments = new Fragment[4];
    private TextView[] tabTexts;
    /**
     * -1 means no tab has been shown yet, which lets onShow show the first tab only once.
     */
    private int currentTab = -1;

    // sub layers
    private Callback regainMainEvent;
    /**
     * The first child layer opened from a tab page; regainMainEvent returns to it before removing.
     */
    private ChildLayer rootLayer;

    /**
     * Time of the last back press in milliseconds, used for the exit check.
     */
    private long lastClickBackTime = 0;

    @Override
    public void onBackPressed() {
        // An open widget closes first, then the child layer, and only then the double-press exit.
        if (currentWidget != null) {
            currentWidget.playExitAnimation();
        } else if (currentChildLayer != null) {
            currentChildLayer.getBackEvent().invoke();
        } else {
            // Example: a press at 0 ms shows the snackbar and another at 1500 ms exits; a second
            // press at 2500 ms would instead show the snackbar again and restart the window.
            long now = System.currentTimeMillis();
            if (now - lastClickBackTime < 2000) {
                Environment.getInstance().exitApp();
                return;
            }
            SnackbarHelper.currentInstance().showShort("再按一次就退出了");
            lastClickBackTime = now;
        }
    }

    @Override
    public String getPageName() {
        return "主页面";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_home2;
    }

    @Override
    public void onInitialize() {
        // The snackbar helper is given this activity here and again in each onShow.
        SnackbarHelper.getInstance(this).setActivity(this);

        regainMainEvent = new Callback() {
            @Override
            public void invoke() {
                // currentChildLayer is set back to rootLayer before removeChildLayer runs, and
                // then the layer container is hidden.
                currentChildLayer = rootLayer;
                removeChildLayer();
                viewBinding.childContainer.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onInitializeView() {
        tabTexts = new TextView[]{viewBinding.homeText, viewBinding.chixiuText, viewBinding.zdmText, viewBinding.wdText};
        for (int i = 0; i < tabTexts.length; ++i) {
            // A final copy of the index for the listener to capture.
            final int tab = i;
            tabTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
    }

    /**
     * The first tab is shown on the first show, since fragments can be added only once the
     * activity is created.
     */
    @Override
    public void onShow() {
        SnackbarHelper.getInstance(this).setActivity(this);
        if (currentTab < 0)
            showTab(TAB_HOME);
    }

    @Override
    public void onHide() {

    }

    /**
     * Each tab's page is made on its first show and kept, hidden, while another tab shows. The
     * eat-show menu popup is put away with its tab and comes back with it.
     */
    private void showTab(int tab) {
        // Tapping the tab already shown does nothing.
        if (tab == currentTab)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab's page is hidden rather than removed, so it keeps its view and state.
        if (currentTab >= 0 && tabFragments[currentTab] != null)
            transaction.hide(tabFragments[currentTab]);
        if (currentTab == TAB_CHIXIU && tabFragments[currentTab] != null)
            ((EatShowFragment) tabFragments[currentTab]).dismissMenuPopup();
        // If createTabFragment gives null, nothing is added, yet the tab still becomes currentTab.
        if (tabFragments[tab] == null) {
            tabFragments[tab] = createTabFragment(tab);
            if (tabFragments[tab] != null)
                transaction.add(R.id.ac_home_layout_main_container, tabFragments[tab]);
        } else {
            transaction.show(tabFragments[tab]);
            if (tab == TAB_CHIXIU)
                ((EatShowFragment) tabFragments[tab]).showMenuPopup();
        }
        // Committed at once, so that a page that animates (the shop home) has its view now.
        transaction.commitNowAllowingStateLoss();
        // The animations run after the commit, once both pages are attached: the old page plays
        // its exit and the new one its enter.
        if (currentTab >= 0 && tabFragments[currentTab] instanceof Animatable)
            ((Animatable) tabFragments[currentTab]).playExitAnimation();
        if (tabFragments[tab] instanceof Animatable)
            ((Animatable) tabFragments[tab]).playEnterAnimation();

        for (int i = 0; i < tabTexts.length; ++i) {
            tabTexts[i].setSelected(i == tab);
        }
        // Updated last, so the steps above still see the tab being left.
        currentTab = tab;
    }

    private Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new HVideoFragment();
            case TAB_CHIXIU:
                return new EatShowFragment();
            case TAB_ZDM:
                return new HLeftFragment();
            case TAB_WD:
                return new UserFragment();
        }
        // An unknown tab index gives null, which showTab checks before adding.
        return null;
    }

    @Override
    protected int getWidgetContainerRID() {
        return R.id.ac_home_layout_widget;
    }

    @Override
    protected View.OnClickListener getLayerBackOnClickEvent() {
        return null;
    }

    @Override
    public int getChildLayerContainerRID() {
        return R.id.ac_home_layout_child_container;
    }

    /**
     * The first layer opened from a tab page becomes rootLayer; leaving it hides the layer
     * container again.
     */
    @Override
    public void showChildLayer(ChildLayer childLayer) {
        // With no layer open, this layer starts a new stack from the tab page.
        if (currentChildLayer == null) {
            rootLayer = childLayer;
            viewBinding.childContainer.setVisibility(View.VISIBLE);
            // A layer that has its own regain event keeps it; otherwise leaving it runs
            // regainMainEvent.
            if (childLayer.getRegainPreviousLayerEvent() == null)
                childLayer.setRegainPreviousLayerEvent(regainMainEvent);
        }
        setChildLayer(childLayer);
    }

    @Override
    public void regainMainLayer(ChildLayer childLayer) {
        // Only the current layer pointer changes here; no view is shown or hidden.
        currentChildLayer = childLayer;
    }

    @Override
    public void showWidget(Widget newWidget) {
        // A widget without its own exit callback gets one that calls removeWidget.
        if (newWidget.getOnExitCallback() == null)
            newWidget.setOnExitCallback(new Callback() {
                @Override
                public void invoke() {
                    removeWidget();
                }
            });
        setWidget(newWidget);
    }
}
