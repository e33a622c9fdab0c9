/*
 * Stacks its two children vertically, each as tall as the layout, and shows either the first or
 * the second. Touch handling keeps status and a temporary dragOffset. onLayout reads both to place
 * the panels, so every change ends in requestLayout. Interception starts only at the scroll edge
 * of the visible panel, which lets the panel scroll normally until then.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上拉查看图文详情: 两个子视图, 前面的是商品信息, 后面的是图文详情.
 * <p>
 * Dragging up at the end of the front panel by more than a fifth of the height opens the details
 * panel (OPEN); dragging down at the top of the details panel closes it again (CLOSE). A shorter
 * drag springs back. The listener hears each change of status.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum SlideStatus {
        OPEN, CLOSE
    }

    public interface SlideStatusListener {
        void onStatucChanged(SlideStatus status);
    }

    private final int touchSlop;
    private SlideStatusListener listener;
    /**
     * Starts closed, with the first child filling the view.
     */
    private SlideStatus status = SlideStatus.CLOSE;
    private float downY;
    /**
     * Pixels an unfinished drag shifts the panels: negative while opening, positive while closing,
     * and back to 0 on release.
     */
    private int dragOffset;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(SlideStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured to exactly this layout's size, so each panel takes one full view
        // height.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Example: height 1000, OPEN and dragOffset 150 give top -850, so child 0 spans -850 to
        // 150 and child 1 spans 150 to 1150.
        int top = (status == SlideStatus.OPEN ? -height : 0) + dragOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, top + i * height, r - l, top + (i + 1) * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() < 2)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            // When closed, an upward drag is taken only once the first child cannot scroll further
            // down; when open, a downward drag is taken only once the second child is at its top.
            if (status == SlideStatus.CLOSE)
                return dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
            return dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from the down position saved in onInterceptTouchEvent or below, so the offset
        // includes the slop already travelled before interception.
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped so a drag can move only toward the other panel: up while closed, down
                // while open.
                dragOffset = (int) (status == SlideStatus.CLOSE ? Math.min(0, dy) : Math.max(0, dy));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                // The drag must pass a fifth of the height in the direction that switches panels.
                // Example: height 1000 gives 200, so dy -250 while closed opens the details, and
                // dy -150 springs back.
                if (Math.abs(dy) > getHeight() / 5f && (status == SlideStatus.CLOSE) == (dy < 0)) {
                    status = status == SlideStatus.CLOSE ? SlideStatus.OPEN : SlideStatus.CLOSE;
                    if (listener != null)
                        listener.onStatucChanged(status);
                }
                // There is no animation; the panels jump to their resting places on the next
                // layout pass.
                requestLayout();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
