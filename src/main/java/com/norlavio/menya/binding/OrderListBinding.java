/*
 * Binds the order list layout (R.layout.layer_order_list) to typed fields: a main layout, a tab
 * row of four text views, a ViewPager and a child frame. The binding only exposes these views; no
 * variable reaches any view, so executeBindings just clears the dirty flags. A factory, inflate or
 * bind, checks the root tag. The constructor then resolves nine slots with mapBindings and the
 * static id table, and schedules a rebind that finds nothing to apply.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

public class OrderListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 are found by view id; slot 0, the root, is found through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout childLayout;
    public final LinearLayout mainLayout;
    public final LinearLayout tabLayout;
    public final TextView dfhTab;
    public final TextView dfkTab;
    public final TextView dpjTab;
    public final TextView dshTab;
    public final ViewPager viewPager;
    private final FrameLayout rootLayout;
    /**
     * The only bit ever set is bit 1, the full-rebind bit written by invalidateAll;
     * executeBindings resets the value to zero.
     */
    private long dirtyFlags;

    public OrderListBinding(DataBindingComponent bindingComponent, View root) {
        // The zero registers no observed fields.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Returns nine slots, 0 to 8, and each cast below must match the view type the layout
        // places at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.childLayout = (FrameLayout) bindings[8];
        this.mainLayout = (LinearLayout) bindings[1];
        this.tabLayout = (LinearLayout) bindings[2];
        this.dfhTab = (TextView) bindings[4];
        this.dfkTab = (TextView) bindings[3];
        this.dpjTab = (TextView) bindings[6];
        this.dshTab = (TextView) bindings[5];
        this.viewPager = (ViewPager) bindings[7];
        (this.rootLayout = (FrameLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        // dirtyFlags stays at 2 until the first executeBindings clears it.
        this.invalidateAll();
    }

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_order_list_layout_main, 1);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_layout_tab, 2);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_tv_dfk, 3);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_tv_dfh, 4);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_tv_dsh, 5);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_tv_dpj, 6);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_view_pager, 7);
        OrderListBinding.sViewsWithIds.put(R.id.lay_order_list_layout_child, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Id 41 is reported as handled, so a caller that sets it through the generic binding gets
        // true, but the value is not stored. All other ids return false.
        switch (variableId) {
            // accepted, but not bound to any view
            case 41: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setClickListener(final View.OnClickListener clickListener) {
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Resetting the flags to zero is what makes hasPendingBindings report false after a
            // rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public static OrderListBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderListBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (OrderListBinding) DataBindingUtil.inflate(inflater, R.layout.layer_order_list, root, attachToRoot, bindingComponent);
    }

    public static OrderListBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderListBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the layout tag.
        return bind(inflater.inflate(R.layout.layer_order_list, null, false), bindingComponent);
    }

    public static OrderListBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws, so the casts in the constructor run only on this
        // layout's root.
        if (!"layout/layer_order_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderListBinding(bindingComponent, view);
    }
}
