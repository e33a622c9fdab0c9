/*
 * Binds the goods comment list layout by mapping the root and seventeen views found by id into
 * fields once in the constructor. Among them are six text views, four image views, an image button
 * and a view pager. No data or listener is bound, so the rebind cycle only raises and clears the
 * flags. The static inflate and bind overloads create instances, and bind refuses a root that
 * lacks this layout's tag.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

public class GoodsCommentLayerBinding extends ViewDataBinding {
    /**
     * Both statics are assigned in the static block below, before the map is filled.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout backLayout;
    public final ImageButton ibButton;
    public final ImageView searchIcon;
    public final ImageView submitIcon;
    public final ImageView addIcon;
    public final ImageView exitIcon;
    public final LinearLayout tabLayout;
    public final TextView allText;
    public final TextView badText;
    public final TextView goodText;
    public final TextView hplText;
    public final TextView imageText;
    public final TextView normalText;
    public final ViewPager viewPager;
    public final LinearLayout mainLayout;
    public final LinearLayout titleLayout;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    private long dirtyFlags = -1L;

    static {
        // The map must exist before the puts that follow. Slots 1–17 here must match the casts in
        // the constructor.
        viewsWithIds = new SparseIntArray();
        includedLayouts = null;
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.layout_common_title, 1);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.common_back_btn, 2);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.ib_bnt, 3);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.tv_common_title, 4);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.iv_exit, 5);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.iv_add, 6);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.ic_submit, 7);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.ic_search, 8);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_order_list_layout_main, 9);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_hpl, 10);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_layout_tab, 11);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_all, 12);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_image, 13);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_good, 14);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_normal, 15);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_tv_bad, 16);
        GoodsCommentLayerBinding.viewsWithIds.put(R.id.lay_goods_comment_view_pager, 17);
    }

    public GoodsCommentLayerBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // There are 18 slots. Slot 0 is the root, found by its layout tag, and slots 1–17 come
        // from viewsWithIds.
        final Object[] views = mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds);
        backLayout = (LinearLayout) views[2];
        ibButton = (ImageButton) views[3];
        searchIcon = (ImageView) views[8];
        submitIcon = (ImageView) views[7];
        addIcon = (ImageView) views[6];
        exitIcon = (ImageView) views[5];
        tabLayout = (LinearLayout) views[11];
        allText = (TextView) views[12];
        badText = (TextView) views[16];
        goodText = (TextView) views[14];
        hplText = (TextView) views[10];
        imageText = (TextView) views[13];
        normalText = (TextView) views[15];
        viewPager = (ViewPager) views[17];
        mainLayout = (LinearLayout) views[9];
        titleLayout = (LinearLayout) views[1];
        rootLayout = (LinearLayout) views[0];
        // Only the root's tag is cleared, because the other views were found by id rather than by
        // tag. This also makes a second bind on this root fail the tag check.
        rootLayout.setTag(null);
        titleText = (TextView) views[4];
        setRootTag(root);
        // Sets the full-rebind bit, 2, so a first pass is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing, since nothing here sets any other bit.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between invalidateAll and the next executeBindings.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true only for id 59 and false for any other id.
        boolean variableSet = true;
        switch (variableId) {
            case 59: {
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setClickListener(final View.OnClickListener clickListener) {
    }

    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock the other methods use, which is the whole of a pass
        // here.
        synchronized (this) {
            final long pendingFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
    }

    public static GoodsCommentLayerBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GoodsCommentLayerBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layer_goods_comment_list and builds the binding, attaching the
        // view to viewGroup only when attachToRoot is true.
        return (GoodsCommentLayerBinding) DataBindingUtil.inflate(layoutInflater, R.layout.layer_goods_comment_list, viewGroup, attachToRoot, bindingComponent);
    }

    public static GoodsCommentLayerBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static GoodsCommentLayerBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated root is unattached when bind checks its tag.
        return bind(layoutInflater.inflate(R.layout.layer_goods_comment_list, null, false), bindingComponent);
    }

    public static GoodsCommentLayerBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GoodsCommentLayerBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag after inflation. A view from another layout, or
        // one already bound here and so holding a null tag, throws.
        if (!"layout/layer_goods_comment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsCommentLayerBinding(bindingComponent, view);
    }
}
