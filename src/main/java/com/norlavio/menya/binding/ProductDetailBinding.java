/*
 * Connects the product detail screen's views to Java fields and wires five click listeners onto
 * them. The constructor locates every view once through the static id-to-slot map and the views'
 * binding tags, then calls invalidateAll so the first rebind applies every listener. Each setter
 * stores its listener, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the object lock and reattaches only the listeners whose bit,
 * or the all bit 32, is set. The static inflate and bind methods are the ways to build an
 * instance, and each one ends in the constructor.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.view.SlideDetailsLayout;
import com.dd.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yyydjk.library.BannerLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProductDetailBinding extends android.databinding.ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id listed in the static block to its slot in the bindings array. Slots 0 to 5
     * are not in this map: those views are found by their binding tags, which is why only they get
     * setTag(null) in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llTop;
    public final ImageButton backButton;
    public final ImageView shareIcon;
    public final BannerLayout banner;
    public final FrameLayout blur;
    public final SlideDetailsLayout contentContainer;
    public final RoundedImageView flagImage;
    public final ImageView particalImage;
    public final ImageView particalShadow;
    public final ImageView promiseImage;
    public final ShadowLayout shadowLayout;
    public final ShadowLayout shadowLayout2;
    public final FrameLayout childLayout;
    public final LinearLayout listLayout;
    public final FrameLayout playerLayout;
    public final LinearLayout tableLayout;
    public final ListView commentsList;
    public final ScrollView scrollView;
    public final TextView bottomText;
    public final TextView cartItemCountText;
    public final TextView descriptionText;
    public final TextView nameText;
    public final TextView newPriceText;
    public final TextView oldPriceText;
    public final TextView promiseTitleText;
    public final TextView promptText;
    public final TextView promptTitleText;
    public final View shadowView;
    public final View topMarginView;
    public final WebView webView;
    public final CircularProgressBar progressBar;
    /**
     * Set through setMainClickListener under dirty bit 1 and attached to shadowLayout in
     * executeBindings.
     */
    private View.OnClickListener mainClickListener;
    public final LinearLayout titleLayout;
    /**
     * Dirty bit 2, attached to blurShadowLayout.
     */
    private View.OnClickListener blurClickListener;
    /**
     * Dirty bit 4, attached to listLayout.
     */
    private View.OnClickListener listClickListener;
    /**
     * Dirty bit 8, attached to shadowView.
     */
    private View.OnClickListener promiseClickListener;
    /**
     * Dirty bit 16, attached to shadowLayout2.
     */
    private View.OnClickListener shadowClickListener;
    private final FrameLayout rootFrame;
    private final ShadowLayout blurShadowLayout;
    public final TextView titleText;
    /**
     * Pending-work bits, guarded by this: 1 main, 2 blur, 4 list, 8 promise, 16 shadow listener,
     * and 32 for everything. It starts at -1, so all bits are set until the constructor's
     * invalidateAll replaces it with 32.
     */
    private long mDirtyFlags = -1L;

    // View ids mapped to their index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_product_detail_v_top_margin, 6);
        sViewsWithIds.put(R.id.layout_common_title, 7);
        sViewsWithIds.put(R.id.common_back_btn, 8);
        sViewsWithIds.put(R.id.ib_bnt, 9);
        sViewsWithIds.put(R.id.tv_common_title, 10);
        sViewsWithIds.put(R.id.iv_share, 11);
        sViewsWithIds.put(R.id.lay_product_detail_content_container, 12);
        sViewsWithIds.put(R.id.lay_product_detail_scroll, 13);
        sViewsWithIds.put(R.id.lay_product_detail_banner, 14);
        sViewsWithIds.put(R.id.lay_product_detail_tv_name, 15);
        sViewsWithIds.put(R.id.lay_product_detail_iv_flag, 16);
        sViewsWithIds.put(R.id.lay_product_detail_tv_new_price, 17);
        sViewsWithIds.put(R.id.lay_product_detail_tv_old_price, 18);
        sViewsWithIds.put(R.id.lay_product_detail_iv_partical_shadow, 19);
        sViewsWithIds.put(R.id.lay_product_detail_iv_partical, 20);
        sViewsWithIds.put(R.id.lay_product_detail_tv_decription, 21);
        sViewsWithIds.put(R.id.lay_product_detail_lv_comments, 22);
        sViewsWithIds.put(R.id.lay_product_detail_layout_table, 23);
        sViewsWithIds.put(R.id.lay_product_detail_tv_prompt_title, 24);
        sViewsWithIds.put(R.id.lay_product_detail_tv_prompt, 25);
        sViewsWithIds.put(R.id.lay_product_detail_tv_promise_title, 26);
        sViewsWithIds.put(R.id.lay_product_detail_iv_promise, 27);
        sViewsWithIds.put(R.id.lay_product_detail_tv_bottom, 28);
        sViewsWithIds.put(R.id.lay_product_webview, 29);
        sViewsWithIds.put(R.id.layer_product_detail_progressbar, 30);
        sViewsWithIds.put(R.id.lay_product_detail_layout_child, 31);
        sViewsWithIds.put(R.id.lay_product_detail_layout_player, 32);
        sViewsWithIds.put(R.id.lay_product_detail_blur, 33);
        sViewsWithIds.put(R.id.lay_product_detail_tv_cart_item_count, 34);
    }

    public ProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 35 is one past the highest slot used, 34, which belongs to cartItemCountText.
        Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.llTop = (LinearLayout) bindings[8];
        this.backButton = (ImageButton) bindings[9];
        this.shareIcon = (ImageView) bindings[11];
        this.banner = (BannerLayout) bindings[14];
        this.blur = (FrameLayout) bindings[33];
        this.contentContainer = (SlideDetailsLayout) bindings[12];
        this.flagImage = (RoundedImageView) bindings[16];
        this.particalImage = (ImageView) bindings[20];
        this.particalShadow = (ImageView) bindings[19];
        this.promiseImage = (ImageView) bindings[27];
        this.shadowLayout = (ShadowLayout) bindings[4];
        // Clears the binding tag that mapBindings used to find this slot-4 view. The same is done
        // for each tagged view in slots 0 to 5.
        this.shadowLayout.setTag(null);
        this.shadowLayout2 = (ShadowLayout) bindings[3];
        this.shadowLayout2.setTag(null);
        this.childLayout = (FrameLayout) bindings[31];
        this.listLayout = (LinearLayout) bindings[1];
        this.listLayout.setTag(null);
        this.playerLayout = (FrameLayout) bindings[32];
        this.tableLayout = (LinearLayout) bindings[23];
        this.commentsList = (ListView) bindings[22];
        this.scrollView = (ScrollView) bindings[13];
        this.bottomText = (TextView) bindings[28];
        this.cartItemCountText = (TextView) bindings[34];
        this.descriptionText = (TextView) bindings[21];
        this.nameText = (TextView) bindings[15];
        this.newPriceText = (TextView) bindings[17];
        this.oldPriceText = (TextView) bindings[18];
        this.promiseTitleText = (TextView) bindings[26];
        this.promptText = (TextView) bindings[25];
        this.promptTitleText = (TextView) bindings[24];
        this.shadowView = (View) bindings[2];
        this.shadowView.setTag(null);
        this.topMarginView = (View) bindings[6];
        this.webView = (WebView) bindings[29];
        this.progressBar = (CircularProgressBar) bindings[30];
        this.titleLayout = (LinearLayout) bindings[7];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.blurShadowLayout = (ShadowLayout) bindings[5];
        this.blurShadowLayout.setTag(null);
        this.titleText = (TextView) bindings[10];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Runs last, after every field is assigned, because the rebind it schedules reads those
        // fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: bit 32 alone makes executeBindings reapply all five listeners,
            // so the separate bits are not needed.
            this.mDirtyFlags = 32;
        }
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // are handled in one pass.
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
        // Routes a variable id to its typed setter. An unknown id returns false and changes
        // nothing, and a value that is not a View.OnClickListener throws ClassCastException at the
        // cast.
        switch (variableId) {
            case 1:
                setBlurClickListener((View.OnClickListener) variable);
                return true;
            case 9:
                setMainClickListener((View.OnClickListener) variable);
                return true;
            case 18:
                setListClickListener((View.OnClickListener) variable);
                return true;
            case 19:
                setPromiseClickListener((View.OnClickListener) variable);
                return true;
            case 52:
                setShadowClickListener((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setMainClickListener(View.OnClickListener MainClickListener) {
        // The field is written before the bit is set, so a rebind that sees bit 1 reads this
        // listener.
        this.mainClickListener = MainClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Uses the same id, 9, that setVariable routes to this setter.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public View.OnClickListener getMainClickListener() {
        return this.mainClickListener;
    }

    public void setBlurClickListener(View.OnClickListener BlurClickListener) {
        this.blurClickListener = BlurClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public View.OnClickListener getBlurClickListener() {
        return this.blurClickListener;
    }

    public void setListClickListener(View.OnClickListener ListClickListener) {
        this.listClickListener = ListClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    public View.OnClickListener getListClickListener() {
        return this.listClickListener;
    }

    public void setPromiseClickListener(View.OnClickListener PromiseClickListener) {
        this.promiseClickListener = PromiseClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public View.OnClickListener getPromiseClickListener() {
        return this.promiseClickListener;
    }

    public void setShadowClickListener(View.OnClickListener ShadowClickListener) {
        this.shadowClickListener = ShadowClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public View.OnClickListener getShadowClickListener() {
        return this.shadowClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies the bits and zeroes them in one locked step. A setter that runs during this pass
        // sets a fresh bit that the next pass will handle.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener mainClickListener = this.mainClickListener;
        View.OnClickListener blurClickListener = this.blurClickListener;
        View.OnClickListener listClickListener = this.listClickListener;
        View.OnClickListener promiseClickListener = this.promiseClickListener;
        View.OnClickListener shadowClickListener = this.shadowClickListener;
        // Each listener is re-applied when its own bit or the invalidate-all bit (32) is set
        if ((dirtyFlags & 33) != 0) {
            // The listener named main is attached to shadowLayout at slot 4.
            this.shadowLayout.setOnClickListener(mainClickListener);
        }
        if ((dirtyFlags & 48) != 0) {
            this.shadowLayout2.setOnClickListener(shadowClickListener);
        }
        // Example: after only setListClickListener the flags are 4, and 4 & 36 = 4, so this branch
        // runs. Meanwhile 4 & 33, 4 & 48, 4 & 40 and 4 & 34 are all 0, so the other views keep
        // their current listeners.
        if ((dirtyFlags & 36) != 0) {
            this.listLayout.setOnClickListener(listClickListener);
        }
        if ((dirtyFlags & 40) != 0) {
            // The promise listener is attached to shadowView at slot 2.
            this.shadowView.setOnClickListener(promiseClickListener);
        }
        if ((dirtyFlags & 34) != 0) {
            this.blurShadowLayout.setOnClickListener(blurClickListener);
        }
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layer_product_detail into the given parent, attached or not as
        // asked, and the binding it creates for that layout is cast to this type.
        return (ProductDetailBinding) DataBindingUtil.inflate(inflater, R.layout.layer_product_detail, root, attachToRoot, bindingComponent);
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the view through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.layer_product_detail, null, false), bindingComponent);
    }

    public static ProductDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProductDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is exactly this layout marker. A view with a null or
        // different tag fails equals and reaches the exception.
        if ("layout/layer_product_detail_0".equals(view.getTag())) {
            return new ProductDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
