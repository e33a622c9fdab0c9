/*
 * Holds typed references to the views of the activity_home2 layout, so callers can reach them
 * without findViewById, and supplies the inflate and bind factories that create it. A factory
 * either inflates through DataBindingUtil, or inflates the layout plainly and hands the root to
 * bind. bind checks the root tag before the constructor runs. The constructor fills a slot array
 * once with mapBindings and casts each slot into a public field. A dirty-flag word, guarded by the
 * instance lock, drives the rebind cycle, but executeBindings updates no view.
 */
package com.norlavio.menya.binding;

import android.view.View;

import com.norlavio.menya.R;

public class ActivityHome2Binding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings returns. Slot 0 is
     * the root, so numbering starts at 1. Each index has to stay unique and below the count of 20
     * passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ac_home_layout_main_container, 1);
        sViewsWithIds.put(R.id.ac_home_layout_child_container, 2);
        sViewsWithIds.put(R.id.ac_home_layout_widget, 3);
        sViewsWithIds.put(R.id.dibu1, 4);
        sViewsWithIds.put(R.id.dibu, 5);
        sViewsWithIds.put(R.id.ac_home_layout_tabs, 6);
        sViewsWithIds.put(R.id.home, 7);
        sViewsWithIds.put(R.id.chixiu, 8);
        sViewsWithIds.put(R.id.zdm, 9);
        sViewsWithIds.put(R.id.wd, 10);
        sViewsWithIds.put(R.id.video, 11);
        sViewsWithIds.put(R.id.dibu111, 12);
        sViewsWithIds.put(R.id.dibu11, 13);
        sViewsWithIds.put(R.id.ac_home_layout_tabs1, 14);
        sViewsWithIds.put(R.id.home1, 15);
        sViewsWithIds.put(R.id.chixiu1, 16);
        sViewsWithIds.put(R.id.zdm1, 17);
        sViewsWithIds.put(R.id.wd1, 18);
        sViewsWithIds.put(R.id.video1, 19);
    }
    // views
    public final android.widget.FrameLayout childContainer;
    public final android.widget.FrameLayout mainContainer;
    public final android.widget.LinearLayout tabs;
    public final android.widget.LinearLayout secondTabs;
    public final android.widget.FrameLayout widget;
    public final android.widget.FrameLayout root;
    public final android.widget.TextView chixiuText;
    public final android.widget.TextView secondChixiuText;
    public final android.widget.LinearLayout dibuLayout;
    public final android.widget.RelativeLayout dibu1Layout;
    public final android.widget.LinearLayout dibu11Layout;
    public final android.widget.RelativeLayout dibu111Layout;
    public final android.widget.TextView homeText;
    public final android.widget.TextView secondHomeText;
    public final android.widget.FrameLayout videoLayout;
    public final android.widget.FrameLayout secondVideoLayout;
    public final android.widget.TextView wdText;
    public final android.widget.TextView secondWdText;
    public final android.widget.TextView zdmText;
    public final android.widget.TextView secondZdmText;
    /**
     * Pending-work bits. The constructor's call to invalidateAll replaces the -1 start, and every
     * read or write below happens while holding this instance's lock.
     */
    private long mDirtyFlags = -1L;

    public ActivityHome2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 is one more than the highest slot index, 19. A smaller count would make the
        // higher-index reads below go out of bounds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.childContainer = (android.widget.FrameLayout) bindings[2];
        this.mainContainer = (android.widget.FrameLayout) bindings[1];
        this.tabs = (android.widget.LinearLayout) bindings[6];
        this.secondTabs = (android.widget.LinearLayout) bindings[14];
        this.widget = (android.widget.FrameLayout) bindings[3];
        this.root = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it. setRootTag below then records
        // this binding on the root for later lookups.
        this.root.setTag(null);
        this.chixiuText = (android.widget.TextView) bindings[8];
        this.secondChixiuText = (android.widget.TextView) bindings[16];
        this.dibuLayout = (android.widget.LinearLayout) bindings[5];
        this.dibu1Layout = (android.widget.RelativeLayout) bindings[4];
        this.dibu11Layout = (android.widget.LinearLayout) bindings[13];
        this.dibu111Layout = (android.widget.RelativeLayout) bindings[12];
        this.homeText = (android.widget.TextView) bindings[7];
        this.secondHomeText = (android.widget.TextView) bindings[15];
        this.videoLayout = (android.widget.FrameLayout) bindings[11];
        this.secondVideoLayout = (android.widget.FrameLayout) bindings[19];
        this.wdText = (android.widget.TextView) bindings[10];
        this.secondWdText = (android.widget.TextView) bindings[18];
        this.zdmText = (android.widget.TextView) bindings[9];
        this.secondZdmText = (android.widget.TextView) bindings[17];
        // root here is the constructor parameter. The field of the same name is reached only
        // through this.root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this class ever sets. Because it is non-zero, hasPendingBindings
            // reports true until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it here.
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
        // Accepts only variable id 61 and returns true without storing the value. Any other id
        // returns false, telling the caller that this layout has no such variable.
        switch(variableId) {
        case 61 :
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
        // Copies and clears the flags in one locked step, so a flag set after this point survives
        // for the next pass. Nothing is bound from the copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityHome2Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHome2Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityHome2Binding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_home2, root, attachToRoot, bindingComponent);
    }
    public static ActivityHome2Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHome2Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the tag
        // check applies.
        return bind(inflater.inflate(R.layout.activity_home2, null, false), bindingComponent);
    }
    public static ActivityHome2Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHome2Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this exact string. A view with no tag is rejected too,
        // since equals is called on the literal. The exception message carries the tag that was
        // found.
        if (!"layout/activity_home2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHome2Binding(bindingComponent, view);
    }
}
