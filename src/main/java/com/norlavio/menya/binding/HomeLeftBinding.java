/*
 * Holds the views of the shop home fragment and puts two click listeners on its search and cart
 * text views. The setters store a listener, set a dirty bit and request a rebind. executeBindings
 * later attaches each listener whose own bit, or the full-rebind bit 4, is set. The constructor
 * maps the tree once and marks a full rebind, so both views get their current listener, null until
 * set, on the first pass.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.view.FrameAnimatorLayout;
import com.yyydjk.library.BannerLayout;

import me.tommy.libBase.view.HorizontalListView;

/**
 * Binding for fragment_home_left, the shop home: banner, goods class strip, event list and the
 * bottom bar with the search and cart buttons. Dirty bits: 1 search, 2 shopping, 4 all.
 */
public class HomeLeftBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameAnimatorLayout lightAnimator;
    public final BannerLayout banner;
    public final HorizontalListView goodsClassList;
    public final SwipeRefreshLayout refreshLayout;
    public final ListView eventList;
    public final LinearLayout bottomBar;
    private final FrameLayout rootFrame;
    private final TextView searchText;
    private final TextView shoppingText;
    private View.OnClickListener searchClickListener;
    private View.OnClickListener shoppingClickListener;
    /**
     * The -1 is replaced by the constructor's invalidateAll before any pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots start at 3 because 0 is the root, and 1 and 2 (searchText and shoppingText) have
        // no id here, so mapBindings must find them through their binding tags in the layout.
        sViewsWithIds.put(R.id.frg_home_left_light, 3);
        sViewsWithIds.put(R.id.frg_home_left_banner, 4);
        sViewsWithIds.put(R.id.frg_home_left_lv_class, 5);
        sViewsWithIds.put(R.id.frg_home_left_refresh, 6);
        sViewsWithIds.put(R.id.frg_home_left_lv_event, 7);
        sViewsWithIds.put(R.id.frg_home_left_layout_bottom, 8);
    }

    public HomeLeftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots, numbered 0 to 8; the casts below depend on this numbering.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.searchText = (TextView) bindings[1];
        // The tags of the root, searchText and shoppingText are cleared once mapping no longer
        // needs them.
        this.searchText.setTag(null);
        this.shoppingText = (TextView) bindings[2];
        this.shoppingText.setTag(null);
        this.lightAnimator = (FrameAnimatorLayout) bindings[3];
        this.banner = (BannerLayout) bindings[4];
        this.goodsClassList = (HorizontalListView) bindings[5];
        this.refreshLayout = (SwipeRefreshLayout) bindings[6];
        this.eventList = (ListView) bindings[7];
        this.bottomBar = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 rather than ORing it; both masks in executeBindings include 4, so pending
            // bits 1 and 2 are covered anyway.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setOnSearchClickListener(View.OnClickListener searchClickListener) {
        // The listener is stored before its bit is set under the lock, so a pass that sees bit 1
        // also sees this listener.
        this.searchClickListener = searchClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        super.requestRebind();
    }

    public void setOnShoppingClickListener(View.OnClickListener shoppingClickListener) {
        this.shoppingClickListener = shoppingClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copy and clear under one lock, so bits set later wait for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // 5 means search or full rebind, and 6 means shopping or full. For example,
        // setOnShoppingClickListener alone gives 2: 2 & 5 = 0 leaves searchText alone, while 2 & 6
        // = 2 sets shoppingText.
        if ((dirtyFlags & 5) != 0) {
            this.searchText.setOnClickListener(searchClickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            this.shoppingText.setOnClickListener(shoppingClickListener);
        }
    }

    public static HomeLeftBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as this layout is bound; any other tag throws.
        if ("layout/fragment_home_left_0".equals(view.getTag())) {
            return new HomeLeftBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
