/*
 * Places one child per adapter item side by side from left to right, shifted left by scrollOffset,
 * and turns horizontal drags into scrolling and taps into item clicks. All changes go through
 * onLayout. The gesture detector, the data observer and setAdapter only change state and request
 * layout, so children are reused, measured, clamped and placed in one pass. Child index always
 * equals adapter position, and the tap handler relies on this.
 */
package me.tommy.libBase.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 适配器的每一项从左到右排开, 拖动时横向滚动, 点击一项时通知OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int scrollOffset;	//向左滚过的像素
	/**
	 * Sum of all children's measured widths, recomputed on every layout and used only to clamp
	 * scrollOffset.
	 */
	private int contentWidth;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// With every child dropped, the next layout offers no old views to getView, so no view
			// bound to invalidated data is reused.
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true claims the gesture; without it the detector would not get the
				// move and up events that drive onScroll and onSingleTapUp.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// slides the content left; onLayout clamps it back into range.
				scrollOffset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit-testing uses x only: the first child whose horizontal span holds the tap
				// gets the click, with its child index as the adapter position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		// A new adapter starts at its left edge, with no old views to reuse.
		scrollOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int count = adapter == null ? 0 : adapter.getCount();
		// Children left over from a larger data set are removed from the end, so the rest still
		// match positions 0 to count-1.
		while (getChildCount() > count)
			removeViewInLayout(getChildAt(getChildCount() - 1));

		int height = bottom - top;
		contentWidth = 0;
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			// The child at the same index is offered for reuse; if the adapter returns a different
			// view, that view replaces the old one at that index.
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null)
					removeViewInLayout(old);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, i, params == null ? generateDefaultLayoutParams() : params, true);
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A width in pixels is measured exactly, and a negative width is measured
			// unconstrained at its natural size. Height is the given pixel height, or else this
			// view's full height.
			child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(params.height >= 0 ? params.height : height, MeasureSpec.EXACTLY));
			contentWidth += child.getMeasuredWidth();
		}

		// The offset is clamped to 0..contentWidth-width: with 900 px of content in a 400 px view,
		// 650 becomes 500. Content narrower than the view gives a negative upper bound, so the
		// offset becomes 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - (right - left)));
		int x = -scrollOffset;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}
}
