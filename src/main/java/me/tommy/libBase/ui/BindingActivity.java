/*
 * Activity base that inflates its layout through data binding instead of setContentView plus
 * ButterKnife.
 */
package me.tommy.libBase.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public abstract class BindingActivity<T extends ViewDataBinding> extends BaseActivity{
    /**
     * Null until setContentView runs during onCreate.
     */
    protected T viewBinding = null;

    @Override
    protected void setContentView(){
        viewBinding = DataBindingUtil.setContentView(this, getContentViewResourceId());
    }

    protected T getViewBinding(){
        return viewBinding;
    }
}
