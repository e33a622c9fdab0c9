/*
 * Gives typed access to the pull-to-refresh view and the Listviews list of the fragment_home
 * layout, and supplies the inflate and bind factories for it. The constructor maps the view tree
 * once into a three-slot array and keeps the root private. A dirty-flag word, guarded by the
 * instance lock, drives the rebind cycle, but executeBindings updates no view.
 */
package com.norlavio.menya.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.norlavio.menya.R;
import com.norlavio.menya.view.Listviews;
import com.norlavio.menya.view.pollTo.PullToRefreshView;

public class FragmentHomeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two ids take slots 1 and 2. Slot 0 is the root, which is why mapBindings is asked for 3
     * slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.frg_home_left_refresh, 1);
        sViewsWithIds.put(R.id.frg_home_left_lv_event, 2);
    }
    // views
    public final Listviews leftEventList;
    public final PullToRefreshView refreshView;
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.leftEventList = (Listviews) bindings[2];
        this.refreshView = (PullToRefreshView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit set here, so any non-zero value means a full rebind is pending.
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
        // Only id 60 is accepted. Its value is discarded and true is returned, while every other
        // id returns false.
        switch(variableId) {
        case 60 :
            return true;
        }
        return false;
    }

    public void setVariable(String variableId) {
    }

    public String getVariable() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under the lock. Nothing is bound from them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Plain inflation with no parent, followed by the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_home, null, false), bindingComponent);
    }
    public static FragmentHomeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view carries this layout's root tag, so a view from
        // another layout is never cast into this binding.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
