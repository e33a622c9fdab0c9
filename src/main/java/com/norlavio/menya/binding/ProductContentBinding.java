/*
 * Binds the product content layout (R.layout.layer_product_content), which exposes no view beyond
 * its root frame. The constructor asks mapBindings for one slot with no includes and no id table,
 * clears the root's tag and schedules a rebind. executeBindings only resets the dirty flags.
 * setVariable accepts id 24 without keeping its value, and the factories check the root tag before
 * constructing.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlavio.menya.R;

public class ProductContentBinding extends ViewDataBinding
{
    /**
     * Both statics are set to null in the static block at the end. With no id table, the root,
     * marked by its tag, is the only view found.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    /**
     * This value is 2 after invalidateAll and 0 after executeBindings.
     */
    private long dirtyFlags;

    public ProductContentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        (this.rootLayout = (FrameLayout)mapBindings(bindingComponent, root, 1, ProductContentBinding.sIncludes, ProductContentBinding.sViewsWithIds)[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true until the next
            // executeBindings.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, final Object variable) {
        // Id 24 returns true but its value is not kept; all other ids return false.
        switch (variableId) {
            default: {
                return false;
            }
            // accepted, but not bound to any view
            case 24: {
                return true;
            }
        }
    }

    public void setContent(final String content) {
    }

    public String getContent() {
        return null;
    }

    protected void executeBindings() {
        // Clearing under the lock matches the locked read in hasPendingBindings.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public static ProductContentBinding inflate(final LayoutInflater inflater, final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductContentBinding inflate(final LayoutInflater inflater, final ViewGroup viewGroup, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (ProductContentBinding)DataBindingUtil.inflate(inflater, R.layout.layer_product_content, viewGroup, attachToRoot, bindingComponent);
    }

    public static ProductContentBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProductContentBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the root to bind.
        return bind(layoutInflater.inflate(R.layout.layer_product_content, null, false), bindingComponent);
    }

    public static ProductContentBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProductContentBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A null or different tag skips the constructor and throws, naming the tag that was found.
        if ("layout/layer_product_content_0".equals(view.getTag())) {
            return new ProductContentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
