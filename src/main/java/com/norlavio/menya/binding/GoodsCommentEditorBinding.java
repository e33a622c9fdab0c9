/*
 * Wires three click listeners onto fixed views of the comment editor. Each setter stores its
 * listener, sets its own dirty bit and asks the library for a rebind. executeBindings later copies
 * and clears the bits and attaches only the listeners whose bit was set. The constructor pulls all
 * views out of the tree once and starts with every bit set, and bind accepts only a root tagged as
 * this layout.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlavio.menya.R;

import me.tommy.libBase.view.SmoothCheckBox;

/**
 * Binds the layer_goods_comment_editor layout: the rank boxes (their tags are the rank codes),
 * the anonymous box, the comment text, the image row and three click listeners. Every view is
 * found by its id.
 */
public class GoodsCommentEditorBinding extends ViewDataBinding {
    /**
     * One slot per id; the constructor's bindings[] indices rely on these numbers, and the 11
     * passed to mapBindings covers slots 0 to 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lay_goods_comment_editor_btn_back, 1);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_sb_rank_first, 2);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_sb_rank_second, 3);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_sb_rank_third, 4);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_sb_anonymous, 5);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_et_content, 6);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_layout_image_row, 7);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_layout_images, 8);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_layout_anonymous, 9);
        sViewsWithIds.put(R.id.lay_goods_comment_editor_tv_submit, 10);
    }

    public final View backButton;
    public final SmoothCheckBox rankFirst;
    public final SmoothCheckBox rankSecond;
    public final SmoothCheckBox rankThird;
    public final SmoothCheckBox anonymousCheck;
    public final EditText commentInput;
    public final View imageRow;
    public final LinearLayout imageContainer;
    /**
     * Private, so their click listeners come only from setAnonymousListener and setSubmitListener.
     */
    private final View anonymousLayout;
    private final View submitView;
    private View.OnClickListener submitListener;
    private View.OnClickListener anonymousListener;
    private View.OnClickListener imageListener;
    /**
     * Bit 1 is submit, 2 is anonymous and 4 is image; the field starts at 0 and is set to 7 by the
     * constructor's invalidateAll.
     */
    private long dirtyFlags;

    public GoodsCommentEditorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 11, null, sViewsWithIds);
        backButton = (View) bindings[1];
        rankFirst = (SmoothCheckBox) bindings[2];
        rankSecond = (SmoothCheckBox) bindings[3];
        rankThird = (SmoothCheckBox) bindings[4];
        anonymousCheck = (SmoothCheckBox) bindings[5];
        commentInput = (EditText) bindings[6];
        imageRow = (View) bindings[7];
        imageContainer = (LinearLayout) bindings[8];
        anonymousLayout = (View) bindings[9];
        submitView = (View) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSubmitListener(View.OnClickListener submitListener) {
        this.submitListener = submitListener;
        markDirty(1);
    }

    public void setAnonymousListener(View.OnClickListener anonymousListener) {
        this.anonymousListener = anonymousListener;
        markDirty(2);
    }

    public void setImageListener(View.OnClickListener imageListener) {
        this.imageListener = imageListener;
        markDirty(4);
    }

    private void markDirty(long flag) {
        // The OR runs under the lock shared with executeBindings, so no bit is lost; several
        // setters called before the pass share one pass.
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // 7 is all three bits, so the next pass reapplies every listener, including null ones.
        markDirty(7);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Copy and clear in one locked step, so a bit set after this is kept for the next pass.
        // For example, setAnonymousListener alone leaves 2, and only anonymousLayout is touched.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 1) != 0) {
            submitView.setOnClickListener(submitListener);
        }
        if ((flags & 2) != 0) {
            anonymousLayout.setOnClickListener(anonymousListener);
        }
        if ((flags & 4) != 0) {
            // The image listener goes on imageContainer, not on imageRow.
            imageContainer.setOnClickListener(imageListener);
        }
    }

    public static GoodsCommentEditorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layer_goods_comment_editor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GoodsCommentEditorBinding(bindingComponent, view);
    }
}
