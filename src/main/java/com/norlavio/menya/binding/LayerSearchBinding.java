/*
 * Holds the views of the layer_search layout and wires one click listener, onto the overlay view.
 * The constructor takes nine named views and the root out of the ten slots that mapBindings()
 * fills, then calls invalidateAll() to request a first pass. setOverlayClickListener() stores the
 * listener, sets bit 0x1 and requests a rebind. executeBindings() clears the bits under the lock
 * and reapplies the listener when bit 0x1 or the refresh bit 0x2 is set.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norlavio.menya.R;

import me.tommy.libBase.view.LoadMoreGridView;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class LayerSearchBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts for mapBindings() to resolve.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etKeyword;
    public final LoadMoreGridView gvResult;
    public final LinearLayout layoutMain;
    public final LinearLayout layoutSearch;
    public final LinearLayout layoutRefer;
    public final LinearLineWrapLayout layoutHistory;
    public final LinearLineWrapLayout layoutHot;
    public final FrameLayout layoutChild;
    public final View overlay;
    private final LinearLayout rootLayout;
    private OnClickListener overlayClickListener;
    /**
     * Pending-change bits, guarded by the lock on this: 0x1 overlay listener, 0x2 full refresh set
     * by invalidateAll().
     */
    private long mDirtyFlags;
    
    public static LayerSearchBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerSearchBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (LayerSearchBinding)DataBindingUtil.inflate(inflater, R.layout.layer_search, root, attachToRoot, bindingComponent);
    }
    
    public static LayerSearchBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerSearchBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layer_search, null, false), bindingComponent);
    }
    
    public static LayerSearchBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Rejects any view that is not the layer_search root carrying its layout tag. The constructor
     * clears that tag on the root, so binding the same view again throws.
     */
    public static LayerSearchBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/layer_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerSearchBinding(bindingComponent, view);
    }
    
    public LayerSearchBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // All bits are set while the views are collected; invalidateAll() at the end narrows this to 0x2.
        this.mDirtyFlags = -1L;
        // Ten slots: the root is at 0, the overlay at 1 comes from its tag, and slots 2 to 9 are
        // looked up by id through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, LayerSearchBinding.sIncludes, LayerSearchBinding.sViewsWithIds);
        this.etKeyword = (EditText)bindings[4];
        this.gvResult = (LoadMoreGridView)bindings[8];
        this.layoutChild = (FrameLayout)bindings[9];
        this.layoutHistory = (LinearLineWrapLayout)bindings[6];
        this.layoutHot = (LinearLineWrapLayout)bindings[7];
        this.layoutMain = (LinearLayout)bindings[2];
        this.layoutRefer = (LinearLayout)bindings[5];
        this.layoutSearch = (LinearLayout)bindings[3];
        this.overlay = (View)bindings[1];
        this.overlay.setTag(null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit; executeBindings() tests 0x3, so the overlay listener is reapplied even
            // if never set.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Id 57 is the only id handled. The cast throws for an object that is not a listener,
        // while null clears the overlay listener on the next pass.
        if (57 == variableId) {
            this.setOverlayClickListener((View.OnClickListener)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setOverlayClickListener(final OnClickListener overlayClickListener) {
        this.overlayClickListener = overlayClickListener;
        // Set under the lock executeBindings() uses, so a change made while it runs is kept for
        // the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding with id 57, the same id that setVariable() routes
        // here.
        this.notifyPropertyChanged(57);
        // Only schedules executeBindings(). Repeated calls before it runs leave a single bit set,
        // and only the latest listener is applied.
        super.requestRebind();
    }
    
    public OnClickListener getOverlayClickListener() {
        return this.overlayClickListener;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the
        // overlay gets its current listener, or null if none has been set. After a later setter
        // call the flags are 0x1, which also passes the mask.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the bits are cleared. A setter running in between sets 0x1 again, so its
        // value is reapplied on the next pass.
        final OnClickListener overlayClickListener = this.overlayClickListener;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.overlay.setOnClickListener(overlayClickListener);
        }
    }
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_search_layout_main, 2);
        // These lines add slots 3 to 9 after slot 2 above. etKeyword, in slot 4, is the view with
        // id lay_search_et_content.
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_layout_search, 3);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_et_content, 4);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_layout_refer, 5);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_layout_history, 6);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_layout_hot, 7);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_gv_result, 8);
        LayerSearchBinding.sViewsWithIds.put(R.id.lay_search_layout_child, 9);
    }
}
