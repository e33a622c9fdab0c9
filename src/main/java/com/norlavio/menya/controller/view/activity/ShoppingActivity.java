/*
 * Hosts HRightFragment in ac_shopping_container. The fragment is created and added on the first
 * onShow, and later shows reuse it.
 */
package com.norlavio.menya.controller.view.activity;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.view.fragment.HRightFragment;

import me.tommy.libBase.ui.BaseFragmentActivity;
import me.tommy.libBase.utils.SnackbarHelper;

/**
 * 购物车页: 承载 HRightFragment
 */
public class ShoppingActivity extends BaseFragmentActivity {
    /**
     * Null until the first onShow; once it is set, no second fragment is added.
     */
    private HRightFragment cartFragment;

    @Override
    public String getPageName() {
        return "购物车";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_shopping;
    }

    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeView() {
    }

    /**
     * The cart is added on the first show, since fragments can be added only once the activity is
     * created.
     */
    @Override
    public void onShow() {
        // Points the shared SnackbarHelper at this activity on every show.
        SnackbarHelper.getInstance(this).setActivity(this);
        if (cartFragment == null) {
            cartFragment = new HRightFragment();
            // commitAllowingStateLoss lets the add go through even after the instance state has
            // been saved, at the risk of the add being lost when the activity is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.ac_shopping_container, cartFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHide() {
    }
}
