/*
 * Sits above its sub views and moves the target view sideways by changing its translation. A touch
 * first passes through onInterceptTouchEvent, which decides whether the gesture becomes a drag.
 * onTouchEvent then follows the finger and, on release, hands over to moveTo. moveTo animates to a
 * resting position and reports through the three hooks. The drag fields, the running animator and
 * showing are shared by both touch paths and the show methods. The target and a positive sub view
 * width must be set before dragging works.
 */
package com.norlavio.menya.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.tommy.libBase.ui.Callback;

/**
 * 视差布局: 主视图(target)左右滑开, 露出下面的左侧或右侧子视图。
 * <p>
 * The target slides right to uncover the left sub view and left to uncover the right one, by the
 * sub view width. A drag released past the continue fraction of that width opens the sub view,
 * otherwise the target slides back. Each move first runs the move-before task, runs the move task
 * on every step that leaves a sub view uncovered, and the moved-after callback once the target
 * has settled. While locked, drags are ignored; showMain/showLeft/showRight still move the target.
 */
public class ParallaxLayout extends FrameLayout {
    /**
     * Positions double as the sign of the resting translation: moveTo animates to position ×
     * subViewWidth, so LEFT rests at +width and RIGHT at -width.
     */
    private static final int MAIN = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = -1;
    private static final int DURATION = 300;

    private View target;
    private float subViewWidth;
    /**
     * Default used until setSubViewSize replaces it.
     */
    private float continueFraction = 0.2f;
    private boolean locked;
    /**
     * Destination of the latest moveTo, set as the animation starts, so isShowingMain reports
     * where the target is heading rather than where it is now.
     */
    private int showing = MAIN;

    private Runnable handleMoveTask;
    private Runnable onTargetMoveBefore;
    private Callback onTargetMovedAfter;

    private final int touchSlop;
    /**
     * Recorded on ACTION_DOWN. A drag adds the finger's travel from downX to downTranslation, so a
     * drag that starts with a sub view open continues from that offset.
     */
    private float downX, downY, downTranslation;
    private boolean dragging;
    private ValueAnimator animator;

    public ParallaxLayout(Context context) {
        this(context, null);
    }

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    /**
     * @param width            sub view width in px
     * @param continueFraction share of the width a drag must pass for the sub view to open
     */
    public void setSubViewSize(float width, float continueFraction) {
        this.subViewWidth = width;
        this.continueFraction = continueFraction;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHandleMoveTask(Runnable handleMoveTask) {
        this.handleMoveTask = handleMoveTask;
    }

    public void setOnTargetMoveBefore(Runnable onTargetMoveBefore) {
        this.onTargetMoveBefore = onTargetMoveBefore;
    }

    public void setOnTargetMovedAfter(Callback onTargetMovedAfter) {
        this.onTargetMovedAfter = onTargetMovedAfter;
    }

    public boolean isShowingMain() {
        return showing == MAIN;
    }

    public void showMain() {
        moveTo(MAIN);
    }

    public void showLeft() {
        moveTo(LEFT);
    }

    public void showRight() {
        moveTo(RIGHT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a target or a positive width there is nothing to drag. Locking blocks only
        // touch, not the show methods.
        if (locked || target == null || subViewWidth <= 0)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = target.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once horizontal travel exceeds both the touch slop and the
                // vertical travel. If the target is already moved, it always drags. Otherwise the
                // finger position is converted to target coordinates, and the layout yields while
                // any view under the finger can scroll that way; a finger moving right asks about
                // direction -1.
                float dx = ev.getX() - downX;
                // 主视图里能往这个方向滚动的子视图(视频 ViewPager)先滚动, 滚到头才拖动主视图
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (downTranslation != 0 || !canScroll(target, dx > 0 ? -1 : 1, (int) ev.getX() - target.getLeft(), (int) ev.getY() - target.getTop()))) {
                    dragging = true;
                    // Stops a running settle animation so it does not fight the finger.
                    if (animator != null)
                        animator.cancel();
                    if (onTargetMoveBefore != null)
                        onTargetMoveBefore.run();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children, and onTouchEvent
        // receives the following moves.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to ±subViewWidth. Example: width 300, downTranslation 0 and the finger
                // 400 px right gives 300.
                float tx = Math.max(-subViewWidth, Math.min(subViewWidth, downTranslation + ev.getX() - downX));
                moveTarget(tx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = target.getTranslationX();
                // With width 300 and fraction 0.2 the threshold is 60. Releasing at 50 returns to
                // main, at 80 opens the left view, and at -80 opens the right one.
                if (Math.abs(moved) < subViewWidth * continueFraction) {
                    moveTo(MAIN);
                } else {
                    moveTo(moved > 0 ? LEFT : RIGHT);
                }
                break;
        }
        return true;
    }

    /**
     * Whether v, or a visible view under (x, y) in v's coordinates, can scroll horizontally in
     * the given direction.
     */
    private static boolean canScroll(View v, int direction, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are checked topmost first. Each check shifts (x, y) by this group's scroll
            // and the child's left and top. A visible child that contains the point and can scroll
            // ends the search before the view itself is asked.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + v.getScrollX() - child.getLeft();
                int childY = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight() && canScroll(child, direction, childX, childY))
                    return true;
            }
        }
        return v.canScrollHorizontally(direction);
    }

    private void moveTo(final int position) {
        if (target == null)
            return;
        showing = position;
        if (animator != null)
            animator.cancel();
        // Skipped while dragging, because the drag start already ran it. onTouchEvent clears
        // dragging before calling here, so a release runs it once more for the settle.
        if (onTargetMoveBefore != null && !dragging)
            onTargetMoveBefore.run();
        // Starts from the current translation, so a released drag or an interrupted animation
        // continues from where the target is.
        animator = ValueAnimator.ofFloat(target.getTranslationX(), position * subViewWidth);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTarget((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android still calls onAnimationEnd after a cancel; this flag keeps moved-after from
            // firing for a move cut short by a newer one.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onTargetMovedAfter != null)
                    onTargetMovedAfter.invoke();
            }
        });
        animator.start();
    }

    private void moveTarget(float tx) {
        target.setTranslationX(tx);
        // Not run at translation 0, so the last frame of a return to main does not call it.
        if (handleMoveTask != null && tx != 0)
            handleMoveTask.run();
    }
}
