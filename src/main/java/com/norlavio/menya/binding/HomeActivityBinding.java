/*
 * Wraps the activity_home layout for the data binding library. The constructor pulls 27 views out
 * of the inflated tree once. The two listener setters record their listener, flag a dirty bit and
 * ask for a rebind. A later binding pass, run by the library, copies and clears the flags and
 * attaches only the listeners whose own bit, or the full-rebind bit, is set. The static inflate
 * and bind methods are the entry points, and bind refuses any root not tagged as this layout.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

/**
 * Holds direct references to the views of the activity_home layout. Its two variables are the
 * click listeners of the product button (onProductClick) and of the price label that adds the
 * goods to the cart (onAddToCartClick); a binding pass sets them on their views.
 */
public class HomeActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings gets null and every view comes from the id
     * map.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills, with slot 0 as the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These slot numbers must match the bindings[] indices the constructor casts, and must
        // stay below the 27 passed to mapBindings.
        sViewsWithIds.put(R.id.ac_home_layout_sub, 1);
        sViewsWithIds.put(R.id.ac_home_layout_main, 2);
        sViewsWithIds.put(R.id.ac_home_layout_video, 3);
        sViewsWithIds.put(R.id.ac_home_vp_video, 4);
        sViewsWithIds.put(R.id.ac_home_layout_product_command, 5);
        sViewsWithIds.put(R.id.ac_home_btn_product, 6);
        sViewsWithIds.put(R.id.ac_home_tv_price, 7);
        sViewsWithIds.put(R.id.ac_home_fa_product_options, 8);
        sViewsWithIds.put(R.id.ac_home_layout_product_options, 9);
        sViewsWithIds.put(R.id.ac_home_iv_keep, 10);
        sViewsWithIds.put(R.id.ac_home_tv_like_count, 11);
        sViewsWithIds.put(R.id.ac_home_tv_comment_count, 12);
        sViewsWithIds.put(R.id.ac_home_btn_product_command, 13);
        sViewsWithIds.put(R.id.ac_home_v_sub_mask, 14);
        sViewsWithIds.put(R.id.ac_home_layout_child, 15);
        sViewsWithIds.put(R.id.ac_home_v_title_reveal, 16);
        sViewsWithIds.put(R.id.ac_home_layout_title_bar, 17);
        sViewsWithIds.put(R.id.ac_home_tv_title_cl, 18);
        sViewsWithIds.put(R.id.ac_home_fa_title_logo, 19);
        sViewsWithIds.put(R.id.ac_home_tv_title, 20);
        sViewsWithIds.put(R.id.ac_home_tv_title_cr, 21);
        sViewsWithIds.put(R.id.ac_home_tv_cart_count, 22);
        sViewsWithIds.put(R.id.ac_home_progressbar, 23);
        sViewsWithIds.put(R.id.ac_home_v_title_extension, 24);
        sViewsWithIds.put(R.id.ac_home_v_title_divider, 25);
        sViewsWithIds.put(R.id.ac_home_v_main_mask, 26);
    }
    // views
    public final com.norlavio.menya.view.ParallaxLayout parallaxLayout;
    public final android.widget.FrameLayout layoutSub;
    public final android.widget.FrameLayout layoutMain;
    public final android.widget.FrameLayout layoutVideo;
    public final android.support.v4.view.ViewPager videoPager;
    public final android.widget.LinearLayout layoutProductCommand;
    private final android.widget.TextView btnProduct;
    public final android.widget.TextView tvPrice;
    public final com.norlavio.menya.view.FrameAnimatorLayout productOptionsAnimator;
    public final android.widget.LinearLayout layoutProductOptions;
    public final android.widget.ImageView ivKeep;
    public final android.widget.TextView tvLikeCount;
    public final android.widget.TextView tvCommentCount;
    public final android.widget.ImageView btnProductCommandSwitch;
    public final android.view.View subMask;
    public final android.widget.FrameLayout layoutChild;
    public final android.view.View titleBarReveal;
    public final android.widget.LinearLayout layoutTitleBar;
    public final android.widget.TextView btnTitleLeft;
    public final com.norlavio.menya.view.FrameAnimatorLayout titleLogo;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView btnTitleRight;
    public final android.widget.TextView tvCartCount;
    public final fr.castorflex.android.smoothprogressbar.SmoothProgressBar progressBar;
    public final android.view.View titleBarExtension;
    public final android.view.View titleBarDivider;
    public final android.view.View mainMask;
    // variables
    private View.OnClickListener mOnAddToCartClick;
    private View.OnClickListener mOnProductClick;
    /**
     * Bit 0x1: onAddToCartClick, 0x2: onProductClick, 0x4: a full rebind.
     */
    private long mDirtyFlags = -1L;

    public HomeActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 27 slots hold the root in 0 plus the 26 ids mapped above; mapBindings walks the tree
        // once and returns the views in an array indexed by slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.parallaxLayout = (com.norlavio.menya.view.ParallaxLayout) bindings[0];
        // The root's tag is cleared only after bind has checked it against the layout name.
        this.parallaxLayout.setTag(null);
        this.layoutSub = (android.widget.FrameLayout) bindings[1];
        this.layoutMain = (android.widget.FrameLayout) bindings[2];
        this.layoutVideo = (android.widget.FrameLayout) bindings[3];
        this.videoPager = (android.support.v4.view.ViewPager) bindings[4];
        this.layoutProductCommand = (android.widget.LinearLayout) bindings[5];
        this.btnProduct = (android.widget.TextView) bindings[6];
        this.tvPrice = (android.widget.TextView) bindings[7];
        this.productOptionsAnimator = (com.norlavio.menya.view.FrameAnimatorLayout) bindings[8];
        this.layoutProductOptions = (android.widget.LinearLayout) bindings[9];
        this.ivKeep = (android.widget.ImageView) bindings[10];
        this.tvLikeCount = (android.widget.TextView) bindings[11];
        this.tvCommentCount = (android.widget.TextView) bindings[12];
        this.btnProductCommandSwitch = (android.widget.ImageView) bindings[13];
        this.subMask = (android.view.View) bindings[14];
        this.layoutChild = (android.widget.FrameLayout) bindings[15];
        this.titleBarReveal = (android.view.View) bindings[16];
        this.layoutTitleBar = (android.widget.LinearLayout) bindings[17];
        this.btnTitleLeft = (android.widget.TextView) bindings[18];
        this.titleLogo = (com.norlavio.menya.view.FrameAnimatorLayout) bindings[19];
        this.tvTitle = (android.widget.TextView) bindings[20];
        this.btnTitleRight = (android.widget.TextView) bindings[21];
        this.tvCartCount = (android.widget.TextView) bindings[22];
        this.progressBar = (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) bindings[23];
        this.titleBarExtension = (android.view.View) bindings[24];
        this.titleBarDivider = (android.view.View) bindings[25];
        this.mainMask = (android.view.View) bindings[26];
        // setRootTag stores this binding on the root, so the library can look up the binding from
        // that view.
        setRootTag(root);
        // Requests the first pass, so both listeners are applied even if neither setter is ever
        // called; until a setter runs they apply null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than ORing it; no bit is lost, because both masks in
            // executeBindings include 0x4, so the next pass sets both listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock the setters use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id: the listeners are reachable only through their typed
        // setters, not through the generic variable route.
        return false;
    }

    public void setOnAddToCartClick(View.OnClickListener onAddToCartClick) {
        this.mOnAddToCartClick = onAddToCartClick;
        // The field is written before the bit is set under the lock, so a pass that sees the bit
        // also sees this listener or a newer one.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules the pass rather than running it; several setters in a row share
        // one pass, since their bits accumulate until it runs.
        super.requestRebind();
    }

    public View.OnClickListener getOnAddToCartClick() {
        return mOnAddToCartClick;
    }

    public void setOnProductClick(View.OnClickListener onProductClick) {
        // Same order as setOnAddToCartClick, on bit 0x2; only btnProduct reads it, and that view
        // is private, so this setter is the only way to give it a listener.
        this.mOnProductClick = onProductClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public View.OnClickListener getOnProductClick() {
        return mOnProductClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear in one locked step, so a bit set after this point is kept for the next
        // pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x5 means add-to-cart or full rebind. For example, after setOnProductClick alone
        // the flags are 0x2: 0x2 & 0x5 = 0 leaves tvPrice as is, while 0x2 & 0x6 = 2 sets
        // btnProduct. After invalidateAll the flags are 0x4 and both masks match.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvPrice.setOnClickListener(mOnAddToCartClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnProduct.setOnClickListener(mOnProductClick);
        }
    }

    public static HomeActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the library's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds the binding for R.layout.activity_home;
        // the result is cast here.
        return (HomeActivityBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }
    public static HomeActivityBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeActivityBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, so the root gets no layout params from a
        // parent.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }
    public static HomeActivityBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeActivityBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag "layout/activity_home_0" marks a root as this layout; any other view fails here,
        // as does a root whose tag the constructor has since cleared or replaced.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeActivityBinding(bindingComponent, view);
    }
}
