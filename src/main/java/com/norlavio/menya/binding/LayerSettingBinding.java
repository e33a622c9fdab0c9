/*
 * Holds the views of the layer_setting layout and wires two click listeners: one shared by the
 * four icon image views and one for the label text view. The constructor takes the views from the
 * ten slots that mapBindings() fills and calls invalidateAll() to mark a full refresh. Each setter
 * stores its listener, sets its bit and requests a rebind. executeBindings() clears the bits under
 * the lock and reapplies a listener when its bit or the refresh bit 0x4 is set; setVariable()
 * routes ids 15 and 40 to the two setters.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.norlavio.menya.R;

public class LayerSettingBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts for mapBindings() to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivIconA;
    public final ImageView ivIconB;
    public final ImageView ivIconC;
    public final ImageView ivIconD;
    public final FrameLayout layoutBottom;
    public final FrameLayout layoutChildContainer;
    public final FrameLayout layoutMain;
    public final Switch switchSetting;
    private OnClickListener labelClickListener;
    private final FrameLayout rootLayout;
    private final TextView tvLabel;
    private OnClickListener iconClickListener;
    /**
     * Pending-change bits, guarded by the lock on this: 0x1 label listener, 0x2 icon listener, 0x4
     * full refresh from invalidateAll().
     */
    private long mDirtyFlags;
    
    public static LayerSettingBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerSettingBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (LayerSettingBinding)DataBindingUtil.inflate(inflater, R.layout.layer_setting, root, attachToRoot, bindingComponent);
    }
    
    public static LayerSettingBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static LayerSettingBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layer_setting, null, false), bindingComponent);
    }
    
    public static LayerSettingBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only the layer_setting root carrying its layout tag and throws otherwise. The
     * constructor clears that tag, so binding the same view twice throws.
     */
    public static LayerSettingBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/layer_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerSettingBinding(bindingComponent, view);
    }
    
    /**
     * Passing 0 to super means no observable fields are tracked, which is why onFieldChange()
     * handles nothing. The all-ones flags set first are replaced by 0x4 in the final
     * invalidateAll().
     */
    public LayerSettingBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The root is slot 0; the icons in slots 1 to 4 and the label in slot 5 come from tags on
        // the views, which are cleared below. Slots 6 to 9 are found by id through sViewsWithIds
        // and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, LayerSettingBinding.sIncludes, LayerSettingBinding.sViewsWithIds);
        // The icon letters do not follow slot order: A is slot 2, B is 4, C is 3 and D is 1. All
        // four get the same listener, so the order matters only when locating a view.
        this.ivIconA = (ImageView)bindings[2];
        this.ivIconA.setTag(null);
        this.ivIconB = (ImageView)bindings[4];
        this.ivIconB.setTag(null);
        this.ivIconC = (ImageView)bindings[3];
        this.ivIconC.setTag(null);
        this.ivIconD = (ImageView)bindings[1];
        this.ivIconD.setTag(null);
        this.layoutBottom = (FrameLayout)bindings[7];
        this.layoutChildContainer = (FrameLayout)bindings[9];
        this.layoutMain = (FrameLayout)bindings[6];
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabel = (TextView)bindings[5];
        this.tvLabel.setTag(null);
        // switchSetting, in slot 8, is the view with id switch1 and receives no listener in this
        // class.
        this.switchSetting = (Switch)bindings[8];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, included in both masks in executeBindings(), so both listeners are
            // reapplied.
            this.mDirtyFlags = 4L;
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
        // The default label comes first in the switch but still runs only when no case matches.
        // Ids 15 and 40 return true, and any other id returns false.
        boolean variableSet = true;
        switch (variableId) {
            default: {
                variableSet = false;
                break;
            }
            case 15: {
                this.setLabelClickListener((View.OnClickListener)variable);
                break;
            }
            case 40: {
                this.setIconClickListener((View.OnClickListener)variable);
                break;
            }
        }
        return variableSet;
    }
    
    /**
     * Sets bit 0x1 under the lock that executeBindings() reads, notifies observers with id 15, and
     * schedules a pass that puts the listener on tvLabel.
     */
    public void setLabelClickListener(final OnClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }
    
    public OnClickListener getLabelClickListener() {
        return this.labelClickListener;
    }
    
    public void setIconClickListener(final OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
        // Set under the lock executeBindings() uses, so a change made while executeBindings() runs is kept for the next pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(40);
        // Only schedules the pass. Calls made before it runs are combined into one update of the
        // four icons.
        super.requestRebind();
    }
    
    public OnClickListener getIconClickListener() {
        return this.iconClickListener;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Example: after setIconClickListener(l) alone, dirtyFlags is 0x2. Then 0x2 & 0x6 is
        // nonzero, so all four icons get l, while 0x2 & 0x5 is 0, so tvLabel is left as it is.
        // After invalidateAll(), the value 0x4 passes both masks.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read after the bits are cleared. A setter that runs in between sets its bit again, so
        // the next pass picks up the new value.
        final OnClickListener labelClickListener = this.labelClickListener;
        final OnClickListener iconClickListener = this.iconClickListener;
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.ivIconA.setOnClickListener(iconClickListener);
            this.ivIconB.setOnClickListener(iconClickListener);
            this.ivIconC.setOnClickListener(iconClickListener);
            this.ivIconD.setOnClickListener(iconClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.tvLabel.setOnClickListener(labelClickListener);
        }
    }
    
    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_setting_layout_main, 6);
        // Adds slots 7 to 9 after slot 6 above; these are the views with no tag to clear, and the
        // constructor reads exactly these indices.
        LayerSettingBinding.sViewsWithIds.put(R.id.lay_setting_layout_bottom, 7);
        LayerSettingBinding.sViewsWithIds.put(R.id.switch1, 8);
        LayerSettingBinding.sViewsWithIds.put(R.id.lay_setting_layout_child_container, 9);
    }
}
