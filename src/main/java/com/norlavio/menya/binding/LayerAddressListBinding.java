/*
 * Binds the layer_address_list layout: it exposes the main, add and child container frames and the
 * swipe-menu address list, and wires one click listener onto a tagged view. setClickListener
 * stores the listener, sets bit 0x1 under the instance lock, notifies observers of property 1 and
 * requests a rebind. executeBindings applies the listener when bit 0x1 or the full-refresh bit 0x2
 * is set. The inflate and bind factories check the layout's root tag before building the binding.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

public class LayerAddressListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 2 to 5. Slot 1 is the tag-found view that receives the click listener,
     * and slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lay_address_layout_main, 2);
        sViewsWithIds.put(R.id.lay_address_list_lv, 3);
        sViewsWithIds.put(R.id.lay_address_list_layout_add, 4);
        sViewsWithIds.put(R.id.lay_address_list_layout_child_container, 5);
    }
    // views
    public final android.widget.FrameLayout mainLayout;
    public final android.widget.FrameLayout addLayout;
    public final android.widget.FrameLayout childContainer;
    public final com.baoyz.swipemenulistview.SwipeMenuListView addressList;
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private android.view.View.OnClickListener clickListener;
    /**
     * Reached through its binding tag rather than an id, and held as a plain View that receives
     * clickListener.
     */
    private final android.view.View clickView;
    private long mDirtyFlags = -1L;

    public LayerAddressListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mainLayout = (android.widget.FrameLayout) bindings[2];
        this.addLayout = (android.widget.FrameLayout) bindings[4];
        this.childContainer = (android.widget.FrameLayout) bindings[5];
        this.addressList = (com.baoyz.swipemenulistview.SwipeMenuListView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clickView = (android.view.View) bindings[1];
        // Clears the tag used to locate this view during mapping.
        this.clickView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits outside the listener bit but inside the 0x3 mask in executeBindings, so a
            // full rebind reapplies the listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled. A value that is not a listener throws ClassCastException, and
        // other ids return false.
        switch(variableId) {
            case 1 :
                setClickListener((android.view.View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // OR-ing preserves a pending full-refresh bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: after setClickListener alone, flags are 0x1, and 0x1 & 0x3 is non-zero, so the
        // view gets the listener. After invalidateAll, flags are 0x2 and the same branch runs.
        if ((dirtyFlags & 0x3L) != 0) {
            this.clickView.setOnClickListener(clickListener);
        }
    }
    public static LayerAddressListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAddressListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayerAddressListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.layer_address_list, root, attachToRoot, bindingComponent);
    }
    public static LayerAddressListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAddressListBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.layer_address_list, null, false), bindingComponent);
    }
    public static LayerAddressListBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAddressListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root tag matches this layout exactly.
        if (!"layout/layer_address_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerAddressListBinding(bindingComponent, view);
    }
}
