/*
 * Holds the views of the layer_user_infomation layout and wires four click listeners onto five
 * views: the avatar, the birthday, the save button, and the two sex options, which share one
 * listener. The constructor takes the views from the nine slots that mapBindings() fills and calls
 * invalidateAll() to mark a full refresh. Each setter stores its listener, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings() clears the bits under the lock and
 * reapplies each listener whose bit, or the refresh bit 0x10, is set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LayerUserInfomationBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts for mapBindings() to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etSignature;
    public final EditText etNickname;
    public final RoundedImageView ivAvatar;
    public final TextView tvSexFemale;
    public final TextView tvSexMale;
    public final TextView tvBirthday;
    public final View lineView;
    private final LinearLayout rootLayout;
    private final TextView tvSave;
    private OnClickListener saveClickListener;
    private OnClickListener infoClickListener;
    private OnClickListener avatarClickListener;
    private OnClickListener birthdayClickListener;
    /**
     * Pending-change bits, guarded by the lock on this: 0x1 avatar, 0x2 save, 0x4 info, 0x8
     * birthday, 0x10 full refresh from invalidateAll().
     */
    private long mDirtyFlags;
    
    public static LayerUserInfomationBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerUserInfomationBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (LayerUserInfomationBinding)DataBindingUtil.inflate(inflater, R.layout.layer_user_infomation, root, attachToRoot, bindingComponent);
    }
    
    public static LayerUserInfomationBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerUserInfomationBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layer_user_infomation, null, false), bindingComponent);
    }
    
    public static LayerUserInfomationBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only the layer_user_infomation root carrying its layout tag and throws a
     * RuntimeException otherwise. The constructor clears that tag, so a second bind() on the same
     * view throws.
     */
    public static LayerUserInfomationBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/layer_user_infomation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerUserInfomationBinding(bindingComponent, view);
    }
    
    /**
     * Passing 0 to super means no observable fields are tracked, so onFieldChange() handles
     * nothing. The all-ones flags are replaced by 0x10 in the final invalidateAll().
     */
    public LayerUserInfomationBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Nine slots, with the highest index 8. The root at 0 and slots 1 to 5 come from tags on
        // the views and are cleared below; slots 6 to 8 are found by id through sViewsWithIds and
        // keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, LayerUserInfomationBinding.sIncludes, LayerUserInfomationBinding.sViewsWithIds);
        // etSignature is slot 8, the view with id gexingqianming, and etNickname is slot 6, the
        // view with id lay_user_info_et_nickname.
        this.etSignature = (EditText)bindings[8];
        this.etNickname = (EditText)bindings[6];
        this.ivAvatar = (RoundedImageView)bindings[1];
        this.ivAvatar.setTag(null);
        this.tvSexFemale = (TextView)bindings[4];
        this.tvSexFemale.setTag(null);
        this.tvSexMale = (TextView)bindings[2];
        this.tvSexMale.setTag(null);
        this.tvBirthday = (TextView)bindings[3];
        this.tvBirthday.setTag(null);
        // lineView is slot 7, the view whose id is ac_auth_v_line_1.
        this.lineView = (View)bindings[7];
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tvSave = (TextView)bindings[5];
        this.tvSave.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, present in every mask in executeBindings(), so all four listeners are reapplied, null
            // ones too.
            this.mDirtyFlags = 16L;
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
        switch (variableId) {
            default: {
                variableSet = false;
                break;
            }
            // Ids: 8 birthday, 5 avatar, 49 info, 56 save; any other id returns false.
            case 8: {
                this.setBirthdayClickListener((View.OnClickListener)variable);
                break;
            }
            case 5: {
                this.setAvatarClickListener((View.OnClickListener)variable);
                break;
            }
            case 49: {
                this.setInfoClickListener((View.OnClickListener)variable);
                break;
            }
            case 56: {
                this.setSaveClickListener((View.OnClickListener)variable);
                break;
            }
        }
        return variableSet;
    }
    
    /**
     * Sets bit 0x1, notifies observers with id 5, and schedules a pass that puts the listener on
     * ivAvatar.
     */
    public void setAvatarClickListener(final OnClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    public OnClickListener getAvatarClickListener() {
        return this.avatarClickListener;
    }
    
    public void setSaveClickListener(final OnClickListener saveClickListener) {
        this.saveClickListener = saveClickListener;
        // Set under the lock executeBindings() uses, so a change made while executeBindings() runs is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }
    
    public OnClickListener getSaveClickListener() {
        return this.saveClickListener;
    }
    
    /**
     * Uses bit 0x4 and id 49. On the next pass this one listener goes to both tvSexMale and
     * tvSexFemale, so it receives clicks from both and can tell them apart only by the View it is
     * given.
     */
    public void setInfoClickListener(final OnClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }
    
    public OnClickListener getInfoClickListener() {
        return this.infoClickListener;
    }
    
    /**
     * Uses bit 0x8 and id 8; on the next pass the listener is put on tvBirthday.
     */
    public void setBirthdayClickListener(final OnClickListener birthdayClickListener) {
        this.birthdayClickListener = birthdayClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(8);
        // Only schedules the pass. Several setter calls made before it runs are applied together,
        // and each view is updated at most once.
        super.requestRebind();
    }
    
    public OnClickListener getBirthdayClickListener() {
        return this.birthdayClickListener;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Example: after setSaveClickListener(s) and setAvatarClickListener(a), dirtyFlags is 0x3.
        // Then 0x3 & 0x11 and 0x3 & 0x12 are nonzero, so ivAvatar and tvSave are updated, while
        // 0x3 & 0x18 and 0x3 & 0x14 give 0 and the other views are untouched.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the bits are cleared. A setter that runs in between sets its bit again, so
        // its value is reapplied on the next pass.
        final OnClickListener avatarClickListener = this.avatarClickListener;
        final OnClickListener saveClickListener = this.saveClickListener;
        final OnClickListener infoClickListener = this.infoClickListener;
        final OnClickListener birthdayClickListener = this.birthdayClickListener;
        if ((dirtyFlags & 0x11L) != 0x0L) {
            this.ivAvatar.setOnClickListener(avatarClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0x0L) {
            // The birthday listener goes to tvBirthday; etNickname gets no listener here.
            this.tvBirthday.setOnClickListener(birthdayClickListener);
        }
        // The two sex views share the info listener and its bit 0x4.
        if ((dirtyFlags & 0x14L) != 0x0L) {
            this.tvSexMale.setOnClickListener(infoClickListener);
            this.tvSexFemale.setOnClickListener(infoClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0x0L) {
            this.tvSave.setOnClickListener(saveClickListener);
        }
    }
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_user_info_et_nickname, 6);
        // Adds slots 7 and 8 after slot 6 above; these are the indices the constructor reads for
        // lineView and etSignature.
        LayerUserInfomationBinding.sViewsWithIds.put(R.id.ac_auth_v_line_1, 7);
        LayerUserInfomationBinding.sViewsWithIds.put(R.id.gexingqianming, 8);
    }
}
