/*
 * Binds the payment layout (R.layout.layer_payment). Two string values are shown in two text views
 * and a click listener goes on a third text view; the binding also exposes two SmoothCheckBox
 * options and a top image. Each setter stores its value, sets its own dirty bit and requests a
 * rebind. executeBindings copies and clears the bits under the lock, then updates only the views
 * whose bit or the full-rebind bit is set. setVariable routes three variable ids to these setters,
 * so a generic caller and a typed caller take the same path.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

import me.tommy.libBase.view.SmoothCheckBox;

public class PaymentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only slots 4 to 8 are looked up by id. Slots 0 to 3 are the root and the three bound text
     * views, which are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    public final SmoothCheckBox aliCheckBox;
    public final SmoothCheckBox wxCheckBox;
    public final ImageView topImage;
    public final FrameLayout childContainer;
    public final LinearLayout mainLayout;
    private final FrameLayout rootLayout;
    private final TextView secondValueView;
    private final TextView firstValueView;
    private final TextView actionView;
    /**
     * Bit 0 is the first value, bit 1 the second value, bit 2 the click listener and bit 3 a full
     * rebind. Every access happens under synchronized(this).
     */
    private long dirtyFlags;
    private String firstValue;
    private String secondValue;
    private View.OnClickListener clickListener;

    public PaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set, but invalidateAll replaces this with 8 straight after.
        this.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        // Returns nine slots, and the casts below must match the layout's view types.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.aliCheckBox = (SmoothCheckBox) bindings[6];
        this.wxCheckBox = (SmoothCheckBox) bindings[7];
        this.topImage = (ImageView) bindings[5];
        this.childContainer = (FrameLayout) bindings[8];
        this.mainLayout = (LinearLayout) bindings[4];
        (this.rootLayout = (FrameLayout) bindings[0]).setTag(null);
        this.secondValueView = (TextView) bindings[1];
        // The tags of views found by tag are cleared once they have been located.
        this.secondValueView.setTag(null);
        this.firstValueView = (TextView) bindings[2];
        this.firstValueView.setTag(null);
        this.actionView = (TextView) bindings[3];
        this.actionView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_payment_layout_main, 4);
        PaymentBinding.sViewsWithIds.put(R.id.lay_payment_iv_top, 5);
        PaymentBinding.sViewsWithIds.put(R.id.lay_payment_cb_ali, 6);
        PaymentBinding.sViewsWithIds.put(R.id.lay_payment_cb_wx, 7);
        PaymentBinding.sViewsWithIds.put(R.id.lay_payment_layout_child_container, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone matches every mask in executeBindings, so both texts and the listener
            // are reapplied.
            this.dirtyFlags = 8;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Ids 26, 38 and 57 each cast the value to the setter's type, and a mismatch throws a
        // ClassCastException. Unknown ids return false.
        switch (variableId) {
            case 26: {
                this.setFirstValue((String) variable);
                return true;
            }
            case 38: {
                this.setSecondValue((String) variable);
                return true;
            }
            case 57: {
                this.setClickListener((View.OnClickListener) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setFirstValue(final String firstValue) {
        this.firstValue = firstValue;
        // The bit is set after the field is stored, so the scheduled rebind reads the new string.
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public String getFirstValue() {
        return this.firstValue;
    }

    public void setSecondValue(final String secondValue) {
        this.secondValue = secondValue;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        this.notifyPropertyChanged(38);
        super.requestRebind();
    }

    public String getSecondValue() {
        return this.secondValue;
    }

    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing happen in one locked step, so a concurrent setter's bit is either
        // seen now or kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final String firstValue = this.firstValue;
        final String secondValue = this.secondValue;
        final View.OnClickListener clickListener = this.clickListener;
        // bit 0: first value, bit 1: second value, bit 2: click listener, bit 3: full rebind
        if ((dirtyFlags & 0xAL) != 0x0) {
            // Example: after setSecondValue alone, the flags are 0x2. 0x2 & 0xA = 0x2 updates this
            // view, while 0x2 & 0x9 = 0 and 0x2 & 0xC = 0 leave the other two views untouched.
            TextViewBindingAdapter.setText(this.secondValueView, secondValue);
        }
        if ((dirtyFlags & 0x9L) != 0x0) {
            // Example: after invalidateAll, the flags are 0x8 and 0x8 & 0x9 = 0x8, so this text is
            // set even if firstValue never changed.
            TextViewBindingAdapter.setText(this.firstValueView, firstValue);
        }
        if ((dirtyFlags & 0xCL) != 0x0) {
            // Mask 0xC matches bit 2 (a new listener) or bit 3 (a full rebind).
            this.actionView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public static PaymentBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (PaymentBinding) DataBindingUtil.inflate(inflater, R.layout.layer_payment, root, attachToRoot, bindingComponent);
    }

    public static PaymentBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the tag through bind.
        return bind(inflater.inflate(R.layout.layer_payment, null, false), bindingComponent);
    }

    public static PaymentBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PaymentBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag. Any other tag, including null, throws before
        // any cast runs.
        if (!"layout/layer_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentBinding(bindingComponent, view);
    }
}
