/*
 * Binds the coupon list layout by looking up the root frame and four identified views once in the
 * constructor and exposing them as fields, so callers reach the tab row, pager and child container
 * directly. Nothing is bound from data, so the dirty-flag cycle has no work: invalidateAll marks a
 * pass and executeBindings only clears the flags. The static inflate and bind methods are the
 * entry points. Each path reaches the constructor, after the root-tag check in bind or through
 * DataBindingUtil.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norlavio.menya.R;

public class CouponListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings returns. The
     * constructor's indexes 1–4 must match these entries.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final FrameLayout childLayout;
    public final LinearLayout mainLayout;
    public final LinearLayout layTabs;
    public final ViewPager viewPager;
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.lay_coupon_list_layout_main, 1);
        viewsWithIds.put(R.id.lay_coupon_list_layout_tab, 2);
        viewsWithIds.put(R.id.lay_coupon_list_view_pager, 3);
        viewsWithIds.put(R.id.lay_coupon_list_layout_child, 4);
    }

    public CouponListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 5 slots. Slot 0 is the root, found by its layout tag, and slots 1–4 come from
        // viewsWithIds.
        Object[] views = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.childLayout = (FrameLayout) views[4];
        this.mainLayout = (LinearLayout) views[1];
        this.layTabs = (LinearLayout) views[2];
        this.viewPager = (ViewPager) views[3];
        this.rootLayout = (FrameLayout) views[0];
        // The root's plain tag held the layout marker that mapBindings and bind read. Clearing it
        // leaves the tag null, so a second bind on this same root fails the tag check.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single full-rebind bit, 2, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for variable id 55 and false for any other id.
        boolean variableSet = true;
        switch (variableId) {
            case 55:
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClickListener(OnClickListener clickListener) {
    }

    public OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so an invalidateAll during the pass
            // sets a fresh bit instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
    public static CouponListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CouponListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CouponListBinding)DataBindingUtil.inflate(inflater, R.layout.layer_coupon_list, root, attachToRoot, bindingComponent);
    }
    public static CouponListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CouponListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the new root to bind for the tag check.
        return bind(inflater.inflate(R.layout.layer_coupon_list, null, false), bindingComponent);
    }
    public static CouponListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CouponListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag after inflation. A view from another layout, or
        // a root whose tag the constructor already cleared, throws with the tag it found.
        if (!"layout/layer_coupon_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CouponListBinding(bindingComponent, view);
    }
}
