/*
 * Binds the video comment layout by resolving its root frame, a list view, a child container and a
 * mask view into fields once at construction. No values or listeners are bound, so the rebind
 * cycle only sets and clears dirtyFlags. The static inflate and bind methods create instances, and
 * bind accepts only a root that carries this layout's tag.
 */
package com.norlavio.menya.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norlavio.menya.R;

public class MyVideoCommentBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   private static final SparseIntArray viewsWithIds = new SparseIntArray();
   public final FrameLayout childContainer;
   public final ListView lvMyVideoComment;
   public final View vChildMask;
   private final FrameLayout rootLayout;
   /**
    * Starts with every bit set, and the constructor's invalidateAll narrows it to the single
    * full-rebind bit, 2.
    */
   private long dirtyFlags = -1L;

   static {
      viewsWithIds.put(R.id.lay_my_video_comment_list, 1);
      viewsWithIds.put(R.id.lay_my_video_comment_layout_child_container, 2);
      viewsWithIds.put(R.id.lay_my_video_comment_v_mask, 3);
   }

   public MyVideoCommentBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // 4 slots: 0 is the root, 1 is the list, 2 is the container and 3 the mask, matching
      // viewsWithIds.
      Object[] views = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
      this.vChildMask = (View)views[3];
      this.childContainer = (FrameLayout)views[2];
      this.lvMyVideoComment = (ListView)views[1];
      this.rootLayout = (FrameLayout)views[0];
      // The root's tag was needed only to find slot 0. Clearing it also means calling bind on this
      // root again fails the tag check.
      this.rootLayout.setTag(null);
      setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Returns true only for id 61 and false for any other id.
      boolean variableSet = true;
      switch(variableId) {
      case 61:
         break;
      default:
         variableSet = false;
      }

      return variableSet;
   }

   public void setContent(String content) {
   }

   public String getContent() {
      return null;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         // Reads and clears the flags under the lock, so a concurrent invalidateAll isn't lost.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
   }

   public static MyVideoCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static MyVideoCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      // Inflates layer_my_video_comment through DataBindingUtil, which builds this binding for its
      // root.
      return (MyVideoCommentBinding)DataBindingUtil.inflate(inflater, R.layout.layer_my_video_comment, root, attachToRoot, bindingComponent);
   }

   public static MyVideoCommentBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static MyVideoCommentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates without a parent and hands the root to bind for the tag check.
      return bind(inflater.inflate(R.layout.layer_my_video_comment, null, false), bindingComponent);
   }

   public static MyVideoCommentBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static MyVideoCommentBinding bind(View view, DataBindingComponent bindingComponent) {
      // The tag ending in _0 marks this layout's root. Anything else raises a RuntimeException
      // naming the tag it found.
      if(!"layout/layer_my_video_comment_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new MyVideoCommentBinding(bindingComponent, view);
      }
   }
}
