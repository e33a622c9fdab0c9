/*
 * Holds typed references to the texture view, comment input, send text and comment list of the
 * fragment_home_video layout. It offers inflate and bind factories that check the layout's root
 * tag. The constructor maps the view tree once into six slots. The dirty-flag word, guarded by the
 * instance lock, only drives the rebind cycle: executeBindings updates no view, and no listener is
 * wired here.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

public class FragmentHomeVideoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five ids take slots 1 to 5 after the root at slot 0, which matches the count of 6 given
     * to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.frg_home_video_texture, 1);
        sViewsWithIds.put(R.id.frg_home_video_layout_comment, 2);
        sViewsWithIds.put(R.id.frg_home_video_et_comment, 3);
        sViewsWithIds.put(R.id.frg_home_video_tv_send, 4);
        sViewsWithIds.put(R.id.frg_home_video_lv, 5);
    }
    // views
    public final android.widget.EditText commentEdit;
    public final android.widget.LinearLayout commentLayout;
    public final android.widget.ListView commentList;
    public final android.widget.FrameLayout rootLayout;
    public final android.view.TextureView videoTexture;
    public final android.widget.TextView sendText;
    private long mDirtyFlags = -1L;

    public FragmentHomeVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commentEdit = (android.widget.EditText) bindings[3];
        this.commentLayout = (android.widget.LinearLayout) bindings[2];
        this.commentList = (android.widget.ListView) bindings[5];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag, after which setRootTag records this binding on the root.
        this.rootLayout.setTag(null);
        this.videoTexture = (android.view.TextureView) bindings[1];
        this.sendText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit ever set, so hasPendingBindings stays true until a pass runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 60 is acknowledged with true and its value ignored, and every other id returns false.
        switch(variableId) {
        case 60 :
            return true;
        }
        return false;
    }

    public void setVariable(String variableId) {
    }

    public String getVariable() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the lock. No view is touched afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentHomeVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHomeVideoBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_home_video, root, attachToRoot, bindingComponent);
    }
    public static FragmentHomeVideoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeVideoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_home_video, null, false), bindingComponent);
    }
    public static FragmentHomeVideoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHomeVideoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the tag is absent or belongs to another layout.
        if (!"layout/fragment_home_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeVideoBinding(bindingComponent, view);
    }
}
