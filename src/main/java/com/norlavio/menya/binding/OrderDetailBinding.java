/*
 * Binds the order detail layout (R.layout.layer_order_detail) to typed view fields and puts one
 * click listener on one text view. A factory (inflate or bind) checks the root tag and runs the
 * constructor. The constructor finds 27 views through mapBindings and the static id-to-slot table,
 * clears the tags on the two views found by tag, registers itself on the root and schedules a full
 * rebind. Setting the listener, directly or through setVariable, marks a dirty bit and requests a
 * rebind. executeBindings later reads and clears the bits under the object's lock, and applies the
 * listener only when its bit or the full-rebind bit is set.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlavio.menya.R;

public class OrderDetailBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null and resolves only the views
     * of this layout.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the array built by mapBindings. The static block fills
     * slots 2 through 26; slots 0 and 1 are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout commonBackLayout;
    public final ImageButton ibButton;
    public final ImageView searchIcon;
    public final ImageView submitIcon;
    public final ImageView addIcon;
    public final ImageView exitIcon;
    public final FrameLayout childContainer;
    public final LinearLayout goodsLayout;
    public final ScrollView mainScrollView;
    public final FrameLayout optionsLayout;
    public final TextView addressText;
    public final TextView countText;
    public final TextView dateText;
    public final TextView idText;
    public final TextView nameText;
    public final TextView option1Text;
    public final TextView option2Text;
    public final TextView statusText;
    public final TextView totalCouponText;
    public final TextView totalExpressText;
    public final TextView totalPayText;
    public final TextView totalPriceText;
    public final TextView totalWeightText;
    public final LinearLayout titleLayout;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    private final TextView actionText;
    /**
     * Bit 0 marks a changed click listener and bit 1 a full rebind; zero means nothing is pending.
     * It is read and changed only inside synchronized(this).
     */
    private long dirtyFlags;
    /**
     * This value is applied to actionText on the next executeBindings, not at the moment it is
     * set.
     */
    private View.OnClickListener clickListener;

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field observers means the binding watches no observable objects, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Walks the view tree once and returns 27 slots. Each cast below depends on its slot
        // holding the view type the layout places there; a mismatch throws a ClassCastException
        // here.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.commonBackLayout = (LinearLayout) bindings[3];
        this.ibButton = (ImageButton) bindings[4];
        this.searchIcon = (ImageView) bindings[9];
        this.submitIcon = (ImageView) bindings[8];
        this.addIcon = (ImageView) bindings[7];
        this.exitIcon = (ImageView) bindings[6];
        this.childContainer = (FrameLayout) bindings[26];
        this.goodsLayout = (LinearLayout) bindings[16];
        this.mainScrollView = (ScrollView) bindings[10];
        this.optionsLayout = (FrameLayout) bindings[23];
        this.addressText = (TextView) bindings[15];
        this.countText = (TextView) bindings[18];
        this.dateText = (TextView) bindings[11];
        this.idText = (TextView) bindings[13];
        this.nameText = (TextView) bindings[14];
        this.option1Text = (TextView) bindings[24];
        this.option2Text = (TextView) bindings[25];
        this.statusText = (TextView) bindings[12];
        this.totalCouponText = (TextView) bindings[20];
        this.totalExpressText = (TextView) bindings[21];
        this.totalPayText = (TextView) bindings[22];
        this.totalPriceText = (TextView) bindings[19];
        this.totalWeightText = (TextView) bindings[17];
        this.titleLayout = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the binding tag after lookup leaves the view's tag free for other use.
        this.rootLayout.setTag(null);
        this.actionText = (TextView) bindings[1];
        this.actionText.setTag(null);
        this.titleText = (TextView) bindings[5];
        // Stores this binding on the root view so the library can find it from that view.
        this.setRootTag(root);
        // Replaces the initial -1 with only the full-rebind bit (2) and schedules the first
        // executeBindings.
        this.invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_common_title, 2);
        sViewsWithIds.put(R.id.common_back_btn, 3);
        sViewsWithIds.put(R.id.ib_bnt, 4);
        sViewsWithIds.put(R.id.tv_common_title, 5);
        sViewsWithIds.put(R.id.iv_exit, 6);
        sViewsWithIds.put(R.id.iv_add, 7);
        sViewsWithIds.put(R.id.ic_submit, 8);
        sViewsWithIds.put(R.id.ic_search, 9);
        sViewsWithIds.put(R.id.lay_order_detail_layout_main, 10);
        sViewsWithIds.put(R.id.lay_order_detail_tv_date, 11);
        sViewsWithIds.put(R.id.lay_order_detail_tv_status, 12);
        sViewsWithIds.put(R.id.lay_order_detail_tv_id, 13);
        sViewsWithIds.put(R.id.lay_order_detail_tv_name, 14);
        sViewsWithIds.put(R.id.lay_order_detail_tv_address, 15);
        sViewsWithIds.put(R.id.lay_order_detail_layout_goods, 16);
        sViewsWithIds.put(R.id.lay_order_detail_tv_total_weight, 17);
        sViewsWithIds.put(R.id.lay_order_detail_tv_count, 18);
        sViewsWithIds.put(R.id.lay_order_detail_tv_total_price, 19);
        sViewsWithIds.put(R.id.lay_order_detail_tv_total_coupon, 20);
        sViewsWithIds.put(R.id.lay_order_detail_tv_total_express, 21);
        sViewsWithIds.put(R.id.lay_order_detail_tv_total_pay, 22);
        sViewsWithIds.put(R.id.lay_order_detail_layout_options, 23);
        sViewsWithIds.put(R.id.lay_order_detail_tv_option1, 24);
        sViewsWithIds.put(R.id.lay_order_detail_tv_option2, 25);
        sViewsWithIds.put(R.id.lay_order_detail_layout_child_container, 26);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 1 alone already makes executeBindings reapply the
            // listener, so an earlier bit 0 adds nothing.
            this.dirtyFlags = 2;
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
        // Variable id 39 is the only id accepted, and a value of the wrong type for it throws a
        // ClassCastException. Any other id returns false, which tells the caller this layout does
        // not use it.
        switch (variableId) {
            case 39: {
                this.setClickListener((View.OnClickListener) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The field is stored before the bit is set, so the rebind that follows reads the new
        // listener.
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        // Uses the same id 39 as setVariable, so property-change listeners on this binding hear
        // about the new value.
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the reset happen together under the lock. A setter running at the same time
        // either lands before the copy or leaves its bit for the next pass, so no bit is lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // bit 0: click listener changed, bit 1: full rebind
        if ((dirtyFlags & 0x3) != 0x0) {
            // Example: after setClickListener alone, the flags are 0x1 and 0x1 & 0x3 = 0x1, so the
            // listener is applied; when the flags are 0, nothing runs. The stored listener is
            // passed on unchanged, even when it is null.
            this.actionText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No fields are observed, so there is never a field change to report.
        return false;
    }

    public static OrderDetailBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Uses the library's default component and hands the inflation to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OrderDetailBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate creates the binding registered for this layout, attached to root
        // when attachToRoot is true.
        return (OrderDetailBinding) DataBindingUtil.inflate(inflater, R.layout.layer_order_detail, root, attachToRoot, bindingComponent);
    }

    public static OrderDetailBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OrderDetailBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the root
        // tag is checked.
        return bind(inflater.inflate(R.layout.layer_order_detail, null, false), bindingComponent);
    }

    public static OrderDetailBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OrderDetailBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root of this layout carries exactly this tag. Any other view, including one with a
        // null tag, makes bind throw before any views are mapped.
        if (!"layout/layer_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrderDetailBinding(bindingComponent, view);
    }
}
