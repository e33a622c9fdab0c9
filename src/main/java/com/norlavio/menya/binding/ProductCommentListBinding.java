/*
 * Binds the product comment list layout (R.layout.layer_product_comment_list) to an input field, a
 * swipe-refresh container and a list view. No variable is bound to a view: setVariable accepts one
 * id without storing it, and executeBindings only resets the dirty flags. A factory checks the
 * root tag. The constructor resolves four slots and schedules one rebind, after which
 * hasPendingBindings reports false.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norlavio.menya.R;

public class ProductCommentListBinding extends ViewDataBinding
{
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds the ids for slots 1 to 3; slot 0, the root, is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText contentEdit;
    public final ListView commentList;
    public final SwipeRefreshLayout refreshLayout;
    private final FrameLayout rootLayout;
    /**
     * This value is 2 after invalidateAll and 0 after executeBindings.
     */
    private long dirtyFlags;

    public ProductCommentListBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // invalidateAll below replaces this value straight away.
        this.dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
        // Returns four slots, and each cast below depends on the view type the layout places at
        // that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, ProductCommentListBinding.sIncludes, ProductCommentListBinding.sViewsWithIds);
        this.contentEdit = (EditText)bindings[1];
        this.commentList = (ListView)bindings[3];
        this.refreshLayout = (SwipeRefreshLayout)bindings[2];
        (this.rootLayout = (FrameLayout)bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.lay_product_comment_et_content,1);
        ProductCommentListBinding.sViewsWithIds.put(R.id.lay_product_comment_refresh,2);
        ProductCommentListBinding.sViewsWithIds.put(R.id.lay_product_comment_lv,3);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, final Object variable) {
        // Id 61 returns true without storing the value, and every other id falls to default and
        // returns false. The order of the labels in the switch does not change which branch runs.
        switch (variableId) {
            default: {
                return false;
            }
            // accepted, but not bound to any view
            case 61: {
                return true;
            }
        }
    }

    public void setContent(final String content) {
    }

    public String getContent() {
        return null;
    }

    protected void executeBindings() {
        // The reset happens under the lock, matching the locked read in hasPendingBindings.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public static ProductCommentListBinding inflate(final LayoutInflater inflater, final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProductCommentListBinding inflate(final LayoutInflater inflater, final ViewGroup viewGroup, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (ProductCommentListBinding)DataBindingUtil.inflate(inflater, R.layout.layer_product_comment_list, viewGroup, attachToRoot, bindingComponent);
    }

    public static ProductCommentListBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProductCommentListBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; bind then checks the tag.
        return bind(layoutInflater.inflate(R.layout.layer_product_comment_list, null, false), bindingComponent);
    }

    public static ProductCommentListBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProductCommentListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only the expected layout tag reaches the constructor. Anything else throws, with the tag
        // found in the message.
        if ("layout/layer_product_comment_list_0".equals(view.getTag())) {
            return new ProductCommentListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
