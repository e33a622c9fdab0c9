/*
 * Gives typed access to the region selector layout's text view and list view, and carries no bound
 * variables. The constructor finds both views by id and the root by its tag, then invalidateAll
 * marks one dirty bit. executeBindings only clears that bit, so the binding's work is done at
 * construction. Instances come from the static inflate and bind methods.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.R;

public class RegionSelectorBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the two view ids to slots 1 and 2. Slot 0, the root LinearLayout, is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ListView regionList;
    public final TextView regionTextView;
    private final LinearLayout rootLayout;
    /**
     * Only bit 1, the all bit, is ever set after construction. The starting -1 is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // View ids mapped to their index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_region_selector_tv_region, 1);
        sViewsWithIds.put(R.id.lay_region_selector_container, 2);
    }

    public RegionSelectorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.regionList = (ListView) bindings[2];
        this.regionTextView = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag used to place the root in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this binding defines.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected and nothing changes.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to super, so no field change ever applies.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flags makes hasPendingBindings return false. No view is touched in this
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static RegionSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RegionSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The binding created for layer_region_selector is cast to this type.
        return (RegionSelectorBinding) DataBindingUtil.inflate(inflater, R.layout.layer_region_selector, root, attachToRoot, bindingComponent);
    }

    public static RegionSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RegionSelectorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, then checked by bind.
        return bind(inflater.inflate(R.layout.layer_region_selector, null, false), bindingComponent);
    }

    public static RegionSelectorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RegionSelectorBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a missing or different tag ends in the RuntimeException below.
        if ("layout/layer_region_selector_0".equals(view.getTag())) {
            return new RegionSelectorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
