/*
 * Binds the report form: it exposes two edit texts and attaches one click listener to a submit
 * text view. The constructor finds the edit texts by id and the root and submit view by their
 * tags, then invalidateAll sets the all bit 2. setSubmitClickListener stores the listener, sets
 * bit 1 and requests a rebind. executeBindings then takes and clears the bits under the lock and
 * reattaches the listener when either bit is set.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

public class ReportBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the content and contact edit texts to slots 2 and 3. The root at slot 0 and the submit
     * view at slot 1 are found by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText contactEditText;
    public final EditText contentEditText;
    private final LinearLayout rootLayout;
    /**
     * Read only in executeBindings, where it is attached to submitView.
     */
    private View.OnClickListener submitClickListener;
    private final TextView submitView;
    /**
     * Bit 1 is the submit listener and bit 2 is everything. The starting -1 is replaced by the
     * constructor's invalidateAll. Guarded by this.
     */
    private long mDirtyFlags = -1L;

    // View ids mapped to their index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_report_et_content, 2);
        sViewsWithIds.put(R.id.lay_report_et_contact, 3);
    }

    public ReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, 0 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contactEditText = (EditText) bindings[3];
        this.contentEditText = (EditText) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitView = (TextView) bindings[1];
        // Clears the tag that placed submitView in slot 1.
        this.submitView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because bit 2 alone already covers the listener in
            // executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 57 is the same id passed to notifyPropertyChanged in the setter. Any other id
            // returns false, and a value of the wrong type throws ClassCastException.
            case 57:
                setSubmitClickListener((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setSubmitClickListener(View.OnClickListener SubmitClickListener) {
        this.submitClickListener = SubmitClickListener;
        synchronized (this) {
            // Set after the field is written, so the rebind that sees this bit reads the new
            // listener.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public View.OnClickListener getSubmitClickListener() {
        return this.submitClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Swapping to zero under the lock keeps a setter call made during this pass for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener submitClickListener = this.submitClickListener;
        // Re-applied when the listener bit or the invalidate-all bit (2) is set
        if ((dirtyFlags & 3) != 0) {
            // Example: after only the setter, the flags are 1 and 1 & 3 = 1; after invalidateAll
            // they are 2 and 2 & 3 = 2. Either way the current field, even if null, is passed to
            // submitView.
            this.submitView.setOnClickListener(submitClickListener);
        }
    }

    public static ReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The binding DataBindingUtil creates for layer_report is cast to this type.
        return (ReportBinding) DataBindingUtil.inflate(inflater, R.layout.layer_report, root, attachToRoot, bindingComponent);
    }

    public static ReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ReportBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then verified by bind.
        return bind(inflater.inflate(R.layout.layer_report, null, false), bindingComponent);
    }

    public static ReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this exact layout marker is accepted. A null tag fails equals
        // and throws.
        if ("layout/layer_report_0".equals(view.getTag())) {
            return new ReportBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
