/*
 * Binds the customer center layout. The constructor resolves 32 view slots once and exposes the
 * counters, images and containers as fields, while eight click listeners are held privately and
 * attached to their views in executeBindings. Each setter stores its listener, sets one bit in
 * dirtyFlags, notifies observers with its own property id and requests a rebind. executeBindings
 * then copies and clears the flags and reapplies only the listeners whose bit, or the full-rebind
 * bit 256, is set. setVariable routes the same property ids to those setters, so a listener can be
 * supplied directly or by id.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CustomerCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds slots 13–31, keyed by view id. Each cast in the constructor depends on the slot given
     * to that id here.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final RoundedImageView ivAvatar;
    public final ImageView dfhImage;
    public final ImageView dfkImage;
    public final ImageView dpjImage;
    public final ImageView dshImage;
    public final ImageView msgImage;
    public final FrameLayout layChildContainer;
    public final LinearLayout layContent;
    public final LinearLayout layUserInfo;
    public final LinearLayout layLogin;
    public final TextView tvSendCount;
    public final TextView tvPayCount;
    public final TextView tvCommentCount;
    public final TextView tvReceiveCount;
    public final TextView headerText;
    public final TextView tvMessageCount;
    public final TextView tvNickName;
    public final TextView serviceLayout;
    public final TextView couponLayout;
    public final TextView commentLayout;
    public final TextView reportLayout;
    private final FrameLayout rootLayout;
    private final LinearLayout dfkLayout;
    private final LinearLayout dshLayout;
    private final LinearLayout dpjLayout;
    private final FrameLayout typeLayout0;
    private final RelativeLayout typeLayout1;
    private final RelativeLayout typeLayout2;
    private final RelativeLayout typeLayout3;
    private final RelativeLayout typeLayout4;
    private final RelativeLayout msgLayout;
    private final LinearLayout allOrdersLayout;
    /**
     * Holds one bit per listener: 1 dpj, 2 header, 4 dsh, 8 type, 16 all orders, 32 dfk, 64 user
     * info and 128 msg, plus 256 for everything. It starts with every bit set, and the constructor
     * narrows it to 256.
     */
    private long dirtyFlags = -1L;
    private View.OnClickListener dpjClickListener;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener dshClickListener;
    private View.OnClickListener typeClickListener;
    private View.OnClickListener allOrdersClickListener;
    private View.OnClickListener dfkClickListener;
    private View.OnClickListener userInfoClickListener;
    private View.OnClickListener msgClickListener;

    static {
        viewsWithIds.put(R.id.lay_customer_center_layout_main, 13);
        viewsWithIds.put(R.id.lay_customer_center_iv_avatar, 14);
        viewsWithIds.put(R.id.lay_customer_center_tv_nickname, 15);
        viewsWithIds.put(R.id.lay_customer_center_iv_dfk, 16);
        viewsWithIds.put(R.id.lay_customer_center_tv_dfk, 17);
        viewsWithIds.put(R.id.lay_customer_center_iv_dfh, 18);
        viewsWithIds.put(R.id.lay_customer_center_tv_dfh, 19);
        viewsWithIds.put(R.id.lay_customer_center_iv_dsh, 20);
        viewsWithIds.put(R.id.lay_customer_center_tv_dsh, 21);
        viewsWithIds.put(R.id.lay_customer_center_iv_dpj, 22);
        viewsWithIds.put(R.id.lay_customer_center_tv_dpj, 23);
        viewsWithIds.put(R.id.lay_customer_center_iv_msg, 24);
        viewsWithIds.put(R.id.lay_customer_center_tv_msg, 25);
        viewsWithIds.put(R.id.lay_customer_center_layout_child_container, 26);
        viewsWithIds.put(R.id.lay_customer_center_layout_login, 27);
        viewsWithIds.put(R.id.lay_customer_center_tv_service, 28);
        viewsWithIds.put(R.id.lay_customer_center_tv_coupon, 29);
        viewsWithIds.put(R.id.lay_customer_center_tv_comment, 30);
        viewsWithIds.put(R.id.lay_customer_center_tv_report, 31);
    }

    public CustomerCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 32 is one past the highest slot, 31. Slots 1–12 have no entry in viewsWithIds; they are
        // the views whose tags are reset below.
        Object[] views = mapBindings(bindingComponent, root, 32, includedLayouts, viewsWithIds);
        this.ivAvatar = (RoundedImageView) views[14];
        this.dfhImage = (ImageView) views[18];
        this.dfkImage = (ImageView) views[16];
        this.dpjImage = (ImageView) views[22];
        this.dshImage = (ImageView) views[20];
        this.msgImage = (ImageView) views[24];
        this.layChildContainer = (FrameLayout) views[26];
        this.layContent = (LinearLayout) views[13];
        this.layUserInfo = (LinearLayout) views[2];
        // Slots 1–12 are the views that executeBindings gives listeners to. After mapping, each
        // one's tag is either cleared, as here, or replaced with a fixed string below.
        this.layUserInfo.setTag(null);
        this.layLogin = (LinearLayout) views[27];
        this.serviceLayout = (TextView) views[28];
        this.couponLayout = (TextView) views[29];
        this.commentLayout = (TextView) views[30];
        this.reportLayout = (TextView) views[31];
        this.tvSendCount = (TextView) views[19];
        this.tvPayCount = (TextView) views[17];
        this.tvCommentCount = (TextView) views[23];
        this.tvReceiveCount = (TextView) views[21];
        this.headerText = (TextView) views[1];
        this.headerText.setTag(null);
        this.tvMessageCount = (TextView) views[25];
        this.tvNickName = (TextView) views[15];
        this.rootLayout = (FrameLayout) views[0];
        this.rootLayout.setTag(null);
        this.dfkLayout = (LinearLayout) views[10];
        this.dfkLayout.setTag(null);
        this.dshLayout = (LinearLayout) views[11];
        this.dshLayout.setTag(null);
        this.dpjLayout = (LinearLayout) views[12];
        this.dpjLayout.setTag(null);
        this.typeLayout0 = (FrameLayout) views[3];
        // The five type views get the distinct tags "0" to "4", which the one typeClickListener
        // they share can read from the clicked view.
        this.typeLayout0.setTag("0");
        this.typeLayout1 = (RelativeLayout) views[4];
        this.typeLayout1.setTag("1");
        this.typeLayout2 = (RelativeLayout) views[5];
        this.typeLayout2.setTag("2");
        this.typeLayout3 = (RelativeLayout) views[6];
        this.typeLayout3.setTag("3");
        this.typeLayout4 = (RelativeLayout) views[7];
        this.typeLayout4.setTag("4");
        this.msgLayout = (RelativeLayout) views[8];
        // msgLayout has its own listener, but its tag "1" is the same string as typeLayout1's.
        this.msgLayout.setTag("1");
        this.allOrdersLayout = (LinearLayout) views[9];
        this.allOrdersLayout.setTag(null);
        setRootTag(root);
        // Queues a first pass with bit 256, so every listener, all still null at this point, is
        // applied to its views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, since bit 256 passes every mask in
            // executeBindings anyway.
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any set or invalidate has not yet been followed by executeBindings.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for the eight ids it routes to a setter and false for any other. A value
        // that isn't an OnClickListener throws ClassCastException at the cast, and null passes
        // through to the setter.
        boolean variableSet = true;
        switch (variableId) {
            case 18:
                setDshClickListener((View.OnClickListener) variable);
                break;
            case 20:
                setDfkClickListener((View.OnClickListener) variable);
                break;
            case 22:
                setAllOrdersClickListener((View.OnClickListener) variable);
                break;
            case 36:
                setHeaderClickListener((View.OnClickListener) variable);
                break;
            case 37:
                setMsgClickListener((View.OnClickListener) variable);
                break;
            case 41:
                setTypeClickListener((View.OnClickListener) variable);
                break;
            case 46:
                setDpjClickListener((View.OnClickListener) variable);
                break;
            case 64:
                setUserInfoClickListener((View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter stores the field before setting its bit under the lock, so the pass that
     * requestRebind schedules reads the new listener. The setters below differ only in their bit
     * and property id.
     */
    public void setDpjClickListener(OnClickListener dpjClickListener) {
        this.dpjClickListener = dpjClickListener;
        synchronized (this) {
            // Bit 1 belongs to dpjLayout; executeBindings tests it with mask 257.
            this.dirtyFlags |= 1;
        }
        // This is the id that setVariable maps to this setter, so observers of that property are
        // told of the change.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public OnClickListener getDpjClickListener() {
        return dpjClickListener;
    }

    public void setHeaderClickListener(OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public OnClickListener getHeaderClickListener() {
        return headerClickListener;
    }

    public void setDshClickListener(OnClickListener dshClickListener) {
        this.dshClickListener = dshClickListener;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public OnClickListener getDshClickListener() {
        return dshClickListener;
    }

    /**
     * One bit, 8, covers all five type views, so changing this listener rewires them together.
     */
    public void setTypeClickListener(OnClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public OnClickListener getTypeClickListener() {
        return typeClickListener;
    }

    public void setAllOrdersClickListener(OnClickListener allOrdersClickListener) {
        this.allOrdersClickListener = allOrdersClickListener;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    public OnClickListener getAllOrdersClickListener() {
        return allOrdersClickListener;
    }

    public void setDfkClickListener(OnClickListener dfkClickListener) {
        this.dfkClickListener = dfkClickListener;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public OnClickListener getDfkClickListener() {
        return dfkClickListener;
    }

    public void setUserInfoClickListener(OnClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        // Property id 64 equals this setter's dirty bit only by value. The two belong to separate
        // numbering spaces.
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public OnClickListener getUserInfoClickListener() {
        return userInfoClickListener;
    }

    public void setMsgClickListener(OnClickListener msgClickListener) {
        this.msgClickListener = msgClickListener;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public OnClickListener getMsgClickListener() {
        return msgClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Copies and clears the flags under the lock. A setter that runs during this pass sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Local copies keep each listener fixed for the rest of this pass.
        OnClickListener dpjClickListener = this.dpjClickListener;
        OnClickListener headerClickListener = this.headerClickListener;
        OnClickListener dshClickListener = this.dshClickListener;
        OnClickListener typeClickListener = this.typeClickListener;
        OnClickListener allOrdersClickListener = this.allOrdersClickListener;
        OnClickListener dfkClickListener = this.dfkClickListener;
        OnClickListener userInfoClickListener = this.userInfoClickListener;
        OnClickListener msgClickListener = this.msgClickListener;
        // Bit 256 marks a full rebind; the lower bits mark the single listener that changed.
        if ((dirtyFlags & 320) != 0) {
            this.layUserInfo.setOnClickListener(userInfoClickListener);
        }
        // For example, after setHeaderClickListener the flags are 2, so 2 & 258 = 2 and this
        // branch runs, while 2 & 320 = 0 skipped the user info branch above.
        if ((dirtyFlags & 258) != 0) {
            this.headerText.setOnClickListener(headerClickListener);
        }
        if ((dirtyFlags & 288) != 0) {
            this.dfkLayout.setOnClickListener(dfkClickListener);
        }
        if ((dirtyFlags & 260) != 0) {
            this.dshLayout.setOnClickListener(dshClickListener);
        }
        if ((dirtyFlags & 257) != 0) {
            this.dpjLayout.setOnClickListener(dpjClickListener);
        }
        // Mask 264 is 256 | 8, so the single type bit rewires all five views at once.
        if ((dirtyFlags & 264) != 0) {
            this.typeLayout0.setOnClickListener(typeClickListener);
            this.typeLayout1.setOnClickListener(typeClickListener);
            this.typeLayout2.setOnClickListener(typeClickListener);
            this.typeLayout3.setOnClickListener(typeClickListener);
            this.typeLayout4.setOnClickListener(typeClickListener);
        }
        // Mask 384 is 256 | 128, the msg bit.
        if ((dirtyFlags & 384) != 0) {
            this.msgLayout.setOnClickListener(msgClickListener);
        }
        if ((dirtyFlags & 272) != 0) {
            this.allOrdersLayout.setOnClickListener(allOrdersClickListener);
        }
    }

    public static CustomerCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layer_customer_center, attaching it to root only when
        // attachToRoot is true, and builds the binding for it.
        return (CustomerCenterBinding) DataBindingUtil.inflate(inflater, R.layout.layer_customer_center, root, attachToRoot, bindingComponent);
    }

    public static CustomerCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerCenterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the new root is unattached, and then checks and binds it.
        return bind(inflater.inflate(R.layout.layer_customer_center, null, false), bindingComponent);
    }

    public static CustomerCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CustomerCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's root tag passes. A view from another layout, or a root whose tag an
        // earlier binding cleared, throws with the tag it found.
        if (!"layout/layer_customer_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomerCenterBinding(bindingComponent, view);
    }
}
