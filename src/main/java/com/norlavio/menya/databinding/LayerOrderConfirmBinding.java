/*
 * Data binding for the order confirmation layout. The constructor pulls every view out of the
 * layout by id. Each setter stores a price text or a click listener and sets one dirty bit, and
 * executeBindings later copies only the dirty values onto the views. Bits 0 to 4 stand for the
 * five value texts, bit 5 for the address click and bit 6 for the submit click. dirtyFlags is only
 * touched under the instance lock.
 */
package com.norlavio.menya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

import me.tommy.libBase.view.SmoothCheckBox;

/**
 * Binds the layer_order_confirm layout: the views the order confirmation reads, its five price
 * texts and its two click listeners. Every view is found by its id.
 */
public class LayerOrderConfirmBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
     * which has no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lay_order_confirm_btn_back, 1);
        sViewsWithIds.put(R.id.lay_order_confirm_layout_coupon_list, 2);
        sViewsWithIds.put(R.id.lay_order_confirm_layout_coupon_toggle, 3);
        sViewsWithIds.put(R.id.lay_order_confirm_v_coupon_divider, 4);
        sViewsWithIds.put(R.id.lay_order_confirm_sb_alipay, 5);
        sViewsWithIds.put(R.id.lay_order_confirm_sb_wechat, 6);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_address, 7);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_coupon_toggle, 8);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_discount, 9);
        sViewsWithIds.put(R.id.lay_order_confirm_layout_address, 10);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_submit, 11);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_express_price, 12);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_order_price, 13);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_goods_price, 14);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_total_goods, 15);
        sViewsWithIds.put(R.id.lay_order_confirm_tv_total_weight, 16);
    }

    public final View btnBack;
    public final LinearLayout layCouponList;
    public final View layCouponToggle;
    public final View couponDivider;
    public final SmoothCheckBox sbAlipay;
    public final SmoothCheckBox sbWechat;
    public final TextView tvAddress;
    public final TextView tvCouponToggle;
    public final TextView tvDiscount;
    private final View addressLayout;
    private final View submitView;
    /** express, order, goods price, total goods, total weight: in the order of the setters' bits */
    private final TextView[] valueViews = new TextView[5];
    private final String[] values = new String[5];
    private View.OnClickListener onAddressClick;
    private View.OnClickListener onSubmitClick;
    private long dirtyFlags;

    public LayerOrderConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 slots: the root at 0 and the 16 mapped ids at 1..16.
        Object[] bindings = mapBindings(bindingComponent, root, 17, null, sViewsWithIds);
        btnBack = (View) bindings[1];
        layCouponList = (LinearLayout) bindings[2];
        layCouponToggle = (View) bindings[3];
        couponDivider = (View) bindings[4];
        sbAlipay = (SmoothCheckBox) bindings[5];
        sbWechat = (SmoothCheckBox) bindings[6];
        tvAddress = (TextView) bindings[7];
        tvCouponToggle = (TextView) bindings[8];
        tvDiscount = (TextView) bindings[9];
        addressLayout = (View) bindings[10];
        submitView = (View) bindings[11];
        // Slots 12 to 16 go into valueViews in order, so valueViews[0] is the express price and
        // valueViews[4] the total weight, matching the indexes setValue uses.
        for (int i = 0; i < valueViews.length; i++) {
            valueViews[i] = (TextView) bindings[12 + i];
        }
        ((View) bindings[0]).setTag(null);
        // The root's tag, which bind() checks, is cleared just above. invalidateAll then marks
        // every field so the first pass sets them all.
        setRootTag(root);
        invalidateAll();
    }

    public void setOnAddressClick(View.OnClickListener onAddressClick) {
        this.onAddressClick = onAddressClick;
        // Bit 5: executeBindings sets the listener on addressLayout only when this bit is set.
        markDirty(1 << 5);
    }

    public void setOnSubmitClick(View.OnClickListener onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
        markDirty(1 << 6);
    }

    public void setExpressPrice(String expressPrice) {
        setValue(0, expressPrice);
    }

    public void setOrderPrice(String orderPrice) {
        setValue(1, orderPrice);
    }

    public void setGoodsPrice(String goodsPrice) {
        setValue(2, goodsPrice);
    }

    public void setTotalGoods(String totalGoods) {
        setValue(3, totalGoods);
    }

    public void setTotalWeight(String totalWeight) {
        setValue(4, totalWeight);
    }

    private void setValue(int index, String value) {
        values[index] = value;
        // The index doubles as the bit. setOrderPrice stores at 1 and sets 1 << 1 = 2, which
        // executeBindings maps back to valueViews[1].
        markDirty(1 << index);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        // Asks the base class to schedule executeBindings. Bits set before that pass runs are all
        // handled in it.
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // 0x7F covers bits 0 through 6, every field this binding knows.
        markDirty(0x7F);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables are declared, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a setter that runs after this
            // point marks a bit for the next pass instead of losing it.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        for (int i = 0; i < valueViews.length; i++) {
            if ((flags & (1 << i)) != 0) {
                valueViews[i].setText(values[i]);
            }
        }
        if ((flags & (1 << 5)) != 0) {
            addressLayout.setOnClickListener(onAddressClick);
        }
        if ((flags & (1 << 6)) != 0) {
            submitView.setOnClickListener(onSubmitClick);
        }
    }

    public static LayerOrderConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying the layer_order_confirm root tag is accepted. Any other tag, or
        // none, throws RuntimeException.
        if (!"layout/layer_order_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayerOrderConfirmBinding(bindingComponent, view);
    }
}
