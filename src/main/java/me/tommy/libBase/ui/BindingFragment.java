/*
 * BaseFragment variant that inflates through data binding and keeps the binding in viewBinding for
 * subclasses.
 */
package me.tommy.libBase.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BindingFragment<H extends BaseContainerActivity, B extends ViewDataBinding>
        extends BaseFragment<H>{
    protected B viewBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // viewBinding is set before onViewCreated, so onInitializeView can use it.
        viewBinding = DataBindingUtil.inflate(inflater, getContentViewResourceId(), container, false);
        return viewBinding.getRoot();
    }
}
