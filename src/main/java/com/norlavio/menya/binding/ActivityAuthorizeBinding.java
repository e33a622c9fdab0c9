/*
 * Holds the views of the activity_authorize layout and wires seven click listeners onto them.
 * Inflating, or calling bind() on an existing view, checks the root's layout tag and then builds
 * the binding. The constructor takes each view out of the array that mapBindings() fills and ends
 * by marking a full refresh. Each listener setter stores its value, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings() later reads and clears those bits under the
 * same lock and calls setOnClickListener only on views whose bit, or the refresh bit, is set;
 * setVariable() routes numeric variable ids to the setters.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ActivityAuthorizeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etPassword;
    public final EditText etUsername;
    public final EditText etVcode;
    public final View lineUsername;
    public final View lineVcode;
    public final View linePassword;
    public final LinearLayout layoutForm;
    public final LinearLayout layoutPassword;
    public final LinearLayout layoutVcode;
    public final TextView tvGetVcode;
    public final TextView tvClearPassword;
    public final TextView tvThirdParty;
    public final TextView tvPasswordToggle;
    public final TextView tvSendVcode;
    public final FrameLayout layoutThirdParty;
    public final SmoothProgressBar progressLoading;
    private OnClickListener backClickListener;
    private final FrameLayout rootLayout;
    private final ImageView ivBack;
    private final TextView tvLogin;
    private OnClickListener loginClickListener;
    private OnClickListener clearPasswordClickListener;
    private OnClickListener vcodeClickListener;
    private OnClickListener getVcodeClickListener;
    private OnClickListener passwordToggleClickListener;
    private OnClickListener thirdPartyClickListener;
    /**
     * Pending-change bits, guarded by the lock on this: 0x1 back, 0x4 clear password, 0x8 login,
     * 0x10 password toggle, 0x20 send vcode, 0x40 get vcode, 0x80 third party, 0x100 full refresh
     * from invalidateAll().
     */
    private long mDirtyFlags;
    
    public static ActivityAuthorizeBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Goes through DataBindingUtil.inflate(), which attaches the new view to root only when
     * attachToRoot is true and returns the binding for the layout, cast here to this class.
     */
    public static ActivityAuthorizeBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (ActivityAuthorizeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_authorize, root, attachToRoot, bindingComponent);
    }
    
    public static ActivityAuthorizeBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Inflates with no parent and binds directly, so the view is never attached and the tag check
     * in bind() applies.
     */
    public static ActivityAuthorizeBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_authorize, null, false), bindingComponent);
    }
    
    public static ActivityAuthorizeBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only the root view of activity_authorize, recognised by its layout tag; any other
     * view makes it throw a RuntimeException. The constructor clears that tag on the root, so
     * calling bind() a second time on the same view also throws.
     */
    public static ActivityAuthorizeBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/activity_authorize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAuthorizeBinding(bindingComponent, view);
    }
    
    /**
     * Passing 0 as the last super argument means no observable fields are tracked, which is why
     * onFieldChange() never has anything to handle.
     */
    public ActivityAuthorizeBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // All bits are set while the views are collected; invalidateAll() at the end narrows this to 0x100.
        this.mDirtyFlags = -1L;
        // mapBindings() returns 19 slots, one more than the highest index used below, 18. Slots 8
        // to 18 are looked up by view id through sViewsWithIds, and slots 0 to 7 are filled from
        // the tags on the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, ActivityAuthorizeBinding.sIncludes, ActivityAuthorizeBinding.sViewsWithIds);
        this.etPassword = (EditText)bindings[15];
        this.etUsername = (EditText)bindings[9];
        this.etVcode = (EditText)bindings[12];
        this.layoutForm = (LinearLayout)bindings[8];
        this.layoutPassword = (LinearLayout)bindings[14];
        this.layoutVcode = (LinearLayout)bindings[11];
        this.tvGetVcode = (TextView)bindings[6];
        // Tags are cleared only on the root and on slots 1 to 7, the views that get listeners in
        // executeBindings(); views found through sViewsWithIds keep theirs.
        this.tvGetVcode.setTag(null);
        this.tvClearPassword = (TextView)bindings[7];
        this.tvClearPassword.setTag(null);
        this.tvThirdParty = (TextView)bindings[3];
        this.tvThirdParty.setTag(null);
        this.tvPasswordToggle = (TextView)bindings[4];
        this.tvPasswordToggle.setTag(null);
        this.tvSendVcode = (TextView)bindings[2];
        this.tvSendVcode.setTag(null);
        this.lineUsername = (View)bindings[10];
        this.lineVcode = (View)bindings[13];
        this.linePassword = (View)bindings[16];
        this.layoutThirdParty = (FrameLayout)bindings[17];
        this.progressLoading = (SmoothProgressBar)bindings[18];
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.ivBack = (ImageView)bindings[1];
        this.ivBack.setTag(null);
        this.tvLogin = (TextView)bindings[5];
        this.tvLogin.setTag(null);
        // Stores this binding on the root view so that it can later be found from that view.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is 0x100, which every mask in executeBindings() includes, so the next pass reapplies all seven
            // listeners, null ones too.
            this.mDirtyFlags = 256L;
        }
        // Only schedules a pass and does not run executeBindings() now; executePendingBindings()
        // forces the pass at once.
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change, or the full refresh from invalidateAll(), is still pending.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true for a handled id and false otherwise. The cast throws ClassCastException if
        // variable is not an OnClickListener, while a null is passed through and clears that
        // listener on the next pass. For example, setVariable(13, l) calls
        // setLoginClickListener(l), which sets bit 0x8.
        boolean variableSet = true;
        switch (variableId) {
            case 62: {
                break;
            }
            case 16: {
                this.setBackClickListener((View.OnClickListener)variable);
                break;
            }
            case 45: {
                this.setClearPasswordClickListener((View.OnClickListener)variable);
                break;
            }
            case 65: {
                this.setVcodeClickListener((View.OnClickListener)variable);
                break;
            }
            case 29: {
                this.setGetVcodeClickListener((View.OnClickListener)variable);
                break;
            }
            case 53: {
                this.setThirdPartyClickListener((View.OnClickListener)variable);
                break;
            }
            case 57: {
                this.setPasswordToggleClickListener((View.OnClickListener)variable);
                break;
            }
            case 13: {
                this.setLoginClickListener((View.OnClickListener)variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }
    
    public void setLongClickListener(final OnLongClickListener longClickListener) {
    }
    
    public OnLongClickListener getLongClickListener() {
        return null;
    }
    
    public void setBackClickListener(final OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        // The bit is set under the same lock executeBindings() uses to read and clear the flags, so a change
        // made while executeBindings() runs is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding with id 16, the same id that setVariable() routes to
        // this setter.
        this.notifyPropertyChanged(16);
        // Several setter calls made before the pass are applied together, because their bits
        // accumulate in mDirtyFlags until executeBindings() reads them.
        super.requestRebind();
    }
    
    public OnClickListener getBackClickListener() {
        return this.backClickListener;
    }
    
    public void setLoginClickListener(final OnClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }
    
    public OnClickListener getLoginClickListener() {
        return this.loginClickListener;
    }
    
    public void setClearPasswordClickListener(final OnClickListener clearPasswordClickListener) {
        this.clearPasswordClickListener = clearPasswordClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(45);
        super.requestRebind();
    }
    
    public OnClickListener getClearPasswordClickListener() {
        return this.clearPasswordClickListener;
    }
    
    /**
     * This listener is applied to tvSendVcode under bit 0x20, while setGetVcodeClickListener()
     * feeds tvGetVcode under bit 0x40.
     */
    public void setVcodeClickListener(final OnClickListener vcodeClickListener) {
        this.vcodeClickListener = vcodeClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(65);
        super.requestRebind();
    }
    
    public OnClickListener getVcodeClickListener() {
        return this.vcodeClickListener;
    }
    
    public void setGetVcodeClickListener(final OnClickListener getVcodeClickListener) {
        this.getVcodeClickListener = getVcodeClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }
    
    public OnClickListener getGetVcodeClickListener() {
        return this.getVcodeClickListener;
    }
    
    public void setPasswordToggleClickListener(final OnClickListener passwordToggleClickListener) {
        this.passwordToggleClickListener = passwordToggleClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(57);
        super.requestRebind();
    }
    
    public OnClickListener getPasswordToggleClickListener() {
        return this.passwordToggleClickListener;
    }
    
    /**
     * Applied to the tvThirdParty text view, not to the public layoutThirdParty container.
     */
    public void setThirdPartyClickListener(final OnClickListener thirdPartyClickListener) {
        this.thirdPartyClickListener = thirdPartyClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(53);
        super.requestRebind();
    }
    
    public OnClickListener getThirdPartyClickListener() {
        return this.thirdPartyClickListener;
    }
    
    /**
     * The constructor passed 0 observable fields to super, so no field change ever arrives here to
     * be handled.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step; each view is then updated when its
        // own bit or 0x100 is set. Example: after only setLoginClickListener(l), dirtyFlags is
        // 0x8. Then 0x8 & 0x108 is nonzero, so tvLogin gets l, while 0x8 & 0x140 and the other
        // masks give 0, so no other view is touched.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The fields are read after the flags are cleared. A setter that runs between these two
        // steps sets its bit again, so its value is reapplied on the next pass.
        final OnClickListener backClickListener = this.backClickListener;
        final OnClickListener clearPasswordClickListener = this.clearPasswordClickListener;
        final OnClickListener loginClickListener = this.loginClickListener;
        final OnClickListener thirdPartyClickListener = this.thirdPartyClickListener;
        final OnClickListener vcodeClickListener = this.vcodeClickListener;
        final OnClickListener getVcodeClickListener = this.getVcodeClickListener;
        final OnClickListener passwordToggleClickListener = this.passwordToggleClickListener;
        if ((dirtyFlags & 0x140L) != 0x0L) {
            this.tvGetVcode.setOnClickListener(getVcodeClickListener);
        }
        if ((dirtyFlags & 0x104L) != 0x0L) {
            this.tvClearPassword.setOnClickListener(clearPasswordClickListener);
        }
        if ((dirtyFlags & 0x180L) != 0x0L) {
            this.tvThirdParty.setOnClickListener(thirdPartyClickListener);
        }
        if ((dirtyFlags & 0x110L) != 0x0L) {
            this.tvPasswordToggle.setOnClickListener(passwordToggleClickListener);
        }
        if ((dirtyFlags & 0x120L) != 0x0L) {
            this.tvSendVcode.setOnClickListener(vcodeClickListener);
        }
        if ((dirtyFlags & 0x101L) != 0x0L) {
            this.ivBack.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x108L) != 0x0L) {
            this.tvLogin.setOnClickListener(loginClickListener);
        }
    }
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.ac_auth_layout_form, 8);
        // Slot 8, ac_auth_layout_form, is put on the line above; these entries add slots 9 to 18,
        // which are exactly the indices the constructor reads for views that keep their tags.
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_et_username, 9);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_v_line_0, 10);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_layout_vcode, 11);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_et_vcode, 12);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_v_line_1, 13);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_layout_password, 14);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_et_password, 15);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_v_line_2, 16);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_layout_3party, 17);
        ActivityAuthorizeBinding.sViewsWithIds.put(R.id.ac_auth_loading, 18);
    }
}
