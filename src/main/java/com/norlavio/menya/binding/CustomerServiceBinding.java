/*
 * Binds the customer service form layout. The constructor resolves nine view slots, exposes the
 * two text inputs, the type grid and the online service view, and keeps the photo, video, contact
 * and submit views private, so their handlers are set only through the listener setters. Each of
 * the three setters stores a listener, sets its bit in dirtyFlags, notifies observers and requests
 * a rebind. executeBindings then reapplies the listeners whose bit, or the full-rebind bit 16, is
 * set, and one attach listener serves both the photo and video views. setVariable maps property
 * ids onto the setters, and the static inflate and bind methods create instances through the
 * constructor.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

public class CustomerServiceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds slots 5–8, keyed by view id. The remaining slots are found by their binding tags.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final EditText contactEditText;
    public final EditText contentEditText;
    public final GridLayout typeGrid;
    public final TextView onlineServiceLayout;
    private final LinearLayout questionLayout;
    private final LinearLayout photoLayout;
    private final LinearLayout videoLayout;
    private final LinearLayout contactLayout;
    private final TextView submitText;
    /**
     * The bits are 2 submit, 4 contact, 8 attach and 16 full rebind. The field starts with every
     * bit set, and the constructor's invalidateAll leaves only 16.
     */
    private long dirtyFlags = -1L;
    private View.OnClickListener submitClickListener;
    private View.OnClickListener contactClickListener;
    private View.OnClickListener attachClickListener;

    static {
        viewsWithIds.put(R.id.lay_customer_service_layout_type, 5);
        viewsWithIds.put(R.id.lay_customer_service_et_content, 6);
        viewsWithIds.put(R.id.lay_customer_service_et_contact, 7);
        viewsWithIds.put(R.id.lay_customer_service_tv_online, 8);
    }

    public CustomerServiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 9 slots. Slots 0–4 are the views whose tags are reset below, and slots 5–8
        // come from viewsWithIds. Slot 0, questionLayout, is the root.
        Object[] views = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.onlineServiceLayout = (TextView) views[8];
        this.contactEditText = (EditText) views[7];
        this.contentEditText = (EditText) views[6];
        this.typeGrid = (GridLayout) views[5];
        this.questionLayout = (LinearLayout) views[0];
        this.questionLayout.setTag(null);
        this.photoLayout = (LinearLayout) views[1];
        this.photoLayout.setTag(null);
        this.videoLayout = (LinearLayout) views[2];
        this.videoLayout.setTag(null);
        this.contactLayout = (LinearLayout) views[3];
        this.contactLayout.setTag(null);
        this.submitText = (TextView) views[4];
        this.submitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 16 alone, which every mask in executeBindings accepts.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the four ids in the switch and false otherwise. A non-listener value
        // passed for 12, 57 or 58 throws ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 12:
                setAttachClickListener((View.OnClickListener) variable);
                break;
            case 23:
                break;
            case 57:
                setSubmitClickListener((View.OnClickListener) variable);
                break;
            case 58:
                setContactClickListener((View.OnClickListener) variable);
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

    /**
     * Stores the listener, sets bit 2, notifies property 57 and then schedules executeBindings.
     * The field is written before the bit, so the scheduled pass reads the new listener.
     */
    public void setSubmitClickListener(OnClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public OnClickListener getSubmitClickListener() {
        return submitClickListener;
    }

    public void setContactClickListener(OnClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public OnClickListener getContactClickListener() {
        return contactClickListener;
    }

    /**
     * Bit 8 drives both photoLayout and videoLayout, so one call replaces the handler on both.
     */
    public void setAttachClickListener(OnClickListener attachClickListener) {
        this.attachClickListener = attachClickListener;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public OnClickListener getAttachClickListener() {
        return attachClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Takes a snapshot and clears it under the lock. A setter that runs during the pass
            // raises a new bit, and another pass follows.
            this.dirtyFlags = 0L;
        }
        OnClickListener submitClickListener = this.submitClickListener;
        OnClickListener contactClickListener = this.contactClickListener;
        OnClickListener attachClickListener = this.attachClickListener;
        // Mask 24 is 16 | 8. For example, right after construction the flags are 16, so all three
        // branches run with still-null listeners. A later setContactClickListener leaves only 4,
        // which passes only the mask 20 below.
        if ((dirtyFlags & 24) != 0) {
            this.photoLayout.setOnClickListener(attachClickListener);
            this.videoLayout.setOnClickListener(attachClickListener);
        }
        if ((dirtyFlags & 20) != 0) {
            this.contactLayout.setOnClickListener(contactClickListener);
        }
        if ((dirtyFlags & 18) != 0) {
            this.submitText.setOnClickListener(submitClickListener);
        }
    }

    public static CustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layer_customer_service and builds this binding for the new
        // root.
        return (CustomerServiceBinding) DataBindingUtil.inflate(inflater, R.layout.layer_customer_service, root, attachToRoot, bindingComponent);
    }

    public static CustomerServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerServiceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the unattached root to bind.
        return bind(inflater.inflate(R.layout.layer_customer_service, null, false), bindingComponent);
    }

    public static CustomerServiceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerServiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, including one already bound here, since the
        // constructor set its tag to null.
        if (!"layout/layer_customer_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomerServiceBinding(bindingComponent, view);
    }
}
