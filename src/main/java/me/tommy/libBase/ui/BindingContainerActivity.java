/*
 * Container activity that sets its layout through data binding, with no ButterKnife injection.
 */
package me.tommy.libBase.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public abstract class BindingContainerActivity<T extends ViewDataBinding> extends BaseContainerActivity{
    protected T viewBinding = null;

    @Override
    protected void setContentView(){
        viewBinding = DataBindingUtil.setContentView(this, getContentViewResourceId());
    }
}
