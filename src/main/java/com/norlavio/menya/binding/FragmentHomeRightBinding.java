/*
 * Binds the fragment_home_right layout: it exposes the list, refresh, title, check box and price
 * views, and wires three click listeners onto tagged views. Each listener setter stores its value,
 * sets its own dirty bit under the instance lock, notifies property observers and requests a
 * rebind. executeBindings then applies only the listeners whose bit, or the full-refresh bit, is
 * set. The bits are 0x1 for submit, 0x2 for add, 0x4 for title and 0x8 for full refresh.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

public class FragmentHomeRightBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 4 to 11. Slots 1 to 3 hold views found by their binding tags rather than
     * by id, and slot 0 is the root, giving 12 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.frg_home_right_layout_title, 4);
        sViewsWithIds.put(R.id.frg_home_right_checkbox, 5);
        sViewsWithIds.put(R.id.fragment, 6);
        sViewsWithIds.put(R.id.frg_home_right_refresh, 7);
        sViewsWithIds.put(R.id.frg_home_right_list, 8);
        sViewsWithIds.put(R.id.frg_home_right_layout_submit, 9);
        sViewsWithIds.put(R.id.frg_home_right_tv_total_price, 10);
        sViewsWithIds.put(R.id.frg_home_right_tv_discount, 11);
    }
    // views
    public final android.widget.FrameLayout fragmentLayout;
    public final me.tommy.libBase.view.SmoothCheckBox checkBox;
    public final android.widget.LinearLayout titleLayout;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.FrameLayout submitLayout;
    private final android.widget.LinearLayout addLayout;
    public final android.widget.TextView discountText;
    public final com.norlavio.menya.view.FrameAnimatorLayout titleAnimatorLayout;
    private final android.widget.TextView submitText;
    public final me.tommy.libBase.view.LoadMoreListView listView;
    public final android.widget.TextView totalPriceText;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    // listeners
    private android.view.View.OnClickListener submitListener;
    private android.view.View.OnClickListener addListener;
    private android.view.View.OnClickListener titleListener;
    private long mDirtyFlags = -1L;

    public FragmentHomeRightBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.fragmentLayout = (android.widget.FrameLayout) bindings[6];
        this.checkBox = (me.tommy.libBase.view.SmoothCheckBox) bindings[5];
        this.titleLayout = (android.widget.LinearLayout) bindings[3];
        // Each tag-found view has its tag cleared after mapping, and so does the root below.
        this.titleLayout.setTag(null);
        this.submitLayout = (android.widget.FrameLayout) bindings[9];
        this.titleAnimatorLayout = (com.norlavio.menya.view.FrameAnimatorLayout) bindings[4];
        this.listView = (me.tommy.libBase.view.LoadMoreListView) bindings[8];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[7];
        this.discountText = (android.widget.TextView) bindings[11];
        this.totalPriceText = (android.widget.TextView) bindings[10];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addLayout = (android.widget.LinearLayout) bindings[1];
        this.addLayout.setTag(null);
        this.submitText = (android.widget.TextView) bindings[2];
        this.submitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies above the three listener bits and is included in every mask in
            // executeBindings. A full rebind therefore reapplies all three listeners.
            mDirtyFlags = 0x8L;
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
        // Ids 57, 14 and 6 route to the submit, add and title setters. A value that is not an
        // OnClickListener throws ClassCastException at the cast, and an unknown id returns false.
        switch(variableId) {
            case 57 :
                setSubmitListener((android.view.View.OnClickListener) variable);
                break;
            case 14 :
                setAddListener((android.view.View.OnClickListener) variable);
                break;
            case 6 :
                setTitleListener((android.view.View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSubmitListener(android.view.View.OnClickListener SubmitListener) {
        this.submitListener = SubmitListener;
        synchronized(this) {
            // OR-ing keeps any bits already pending from the other setters.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 57 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getSubmitListener() {
        return submitListener;
    }
    public void setAddListener(android.view.View.OnClickListener AddListener) {
        this.addListener = AddListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getAddListener() {
        return addListener;
    }
    public void setTitleListener(android.view.View.OnClickListener TitleListener) {
        this.titleListener = TitleListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getTitleListener() {
        return titleListener;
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
        // The listeners are copied to locals once, after the flags have been taken.
        android.view.View.OnClickListener submitListener = this.submitListener;
        android.view.View.OnClickListener addListener = this.addListener;
        android.view.View.OnClickListener titleListener = this.titleListener;

        // 0xc is title (0x4) plus full refresh (0x8). Example: after only setAddListener, flags
        // are 0x2. Then 0x2 & 0xc is 0, so the title is skipped, while 0x2 & 0xa is non-zero, so
        // only addLayout gets its listener.
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleLayout.setOnClickListener(titleListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.addLayout.setOnClickListener(addListener);
        }
        // 0x9 is submit (0x1) plus full refresh (0x8). If the stored listener is null, the submit
        // text's listener is removed.
        if ((dirtyFlags & 0x9L) != 0) {
            this.submitText.setOnClickListener(submitListener);
        }
    }
    public static FragmentHomeRightBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeRightBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeRightBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_home_right, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeRightBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeRightBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Plain inflation with no parent, checked by bind.
        return bind(inflater.inflate(R.layout.fragment_home_right, null, false), bindingComponent);
    }
    public static FragmentHomeRightBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeRightBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing or mismatched root tag throws RuntimeException naming the tag that was found.
        if (!"layout/fragment_home_right_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeRightBinding(bindingComponent, view);
    }
}
