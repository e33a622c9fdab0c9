/*
 * Binds the layer_authorize layout: four text views reached by id are exposed for display, and
 * four tag-found text views share one click listener. setClickListener stores the listener, sets
 * bit 0x1 under the instance lock, notifies observers of property 7 and requests a rebind.
 * executeBindings then assigns that listener to all four tagged views when bit 0x1 or the
 * full-refresh bit 0x2 is set. The factories verify the layout's root tag before constructing the
 * binding.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

public class LayerAuthorizeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take slots 5 to 8. Slots 1 to 4 are the tag-found views that share the listener, and
     * slot 0 is the root, 9 slots in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lay_auth_tv_phone, 5);
        sViewsWithIds.put(R.id.lay_auth_tv_wechat, 6);
        sViewsWithIds.put(R.id.lay_auth_tv_weibo, 7);
        sViewsWithIds.put(R.id.lay_auth_tv_qq, 8);
    }
    // views
    public final android.widget.TextView phoneText;
    public final android.widget.TextView firstAuthText;
    public final android.widget.TextView qqText;
    public final android.widget.TextView secondAuthText;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView wechatText;
    public final android.widget.TextView thirdAuthText;
    public final android.widget.TextView weiboText;
    public final android.widget.TextView fourthAuthText;
    // listeners
    private android.view.View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public LayerAuthorizeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 9 covers slots 0 to 8. A smaller count would make the reads of slots 5 to 8
        // go out of bounds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.phoneText = (android.widget.TextView) bindings[5];
        this.firstAuthText = (android.widget.TextView) bindings[1];
        // Each tag-found view has its tag cleared right after it is cast, and the root gets the
        // same treatment below.
        this.firstAuthText.setTag(null);
        this.qqText = (android.widget.TextView) bindings[8];
        this.secondAuthText = (android.widget.TextView) bindings[4];
        this.secondAuthText.setTag(null);
        this.wechatText = (android.widget.TextView) bindings[6];
        this.thirdAuthText = (android.widget.TextView) bindings[2];
        this.thirdAuthText.setTag(null);
        this.weiboText = (android.widget.TextView) bindings[7];
        this.fourthAuthText = (android.widget.TextView) bindings[3];
        this.fourthAuthText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is covered by the 0x3 mask, so a full rebind reassigns the listener to all four
            // views.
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
        // Only id 7 is handled. A value that is not a listener throws ClassCastException at the
        // cast, and other ids return false.
        switch(variableId) {
            case 7 :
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
            // OR-ing keeps a full-refresh bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 7, then schedules the rebind.
        notifyPropertyChanged(7);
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

        // All four views receive the same listener instance, so a handler that needs to know which
        // one was tapped has to check the View passed to onClick. With flags 0x1 or 0x2, the & 0x3
        // test is non-zero and all four are updated together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstAuthText.setOnClickListener(clickListener);
            this.secondAuthText.setOnClickListener(clickListener);
            this.thirdAuthText.setOnClickListener(clickListener);
            this.fourthAuthText.setOnClickListener(clickListener);
        }
    }
    public static LayerAuthorizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAuthorizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayerAuthorizeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.layer_authorize, root, attachToRoot, bindingComponent);
    }
    public static LayerAuthorizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAuthorizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Plain inflation with no parent, routed through bind for the tag check.
        return bind(inflater.inflate(R.layout.layer_authorize, null, false), bindingComponent);
    }
    public static LayerAuthorizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayerAuthorizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException with the found tag when it is missing or differs from this
        // layout's root tag.
        if (!"layout/layer_authorize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerAuthorizeBinding(bindingComponent, view);
    }
}
