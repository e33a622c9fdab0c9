/*
 * Adds two text indicators around the declared content and moves only the header's top margin to
 * slide everything. Touch runs through pullFor to choose a direction, through onTouchEvent to move
 * the margin, and through release to fire a listener or snap back. pullState, refreshing and the
 * margin are shared by these steps. After a listener fires, the owner must call the matching
 * complete method; until then no new pull starts.
 */
package com.norlavio.menya.view.pollTo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling child (a list or scroll view, declared in the layout).
 * Pulling down while the child is at its top shows the header and, once the header is fully out,
 * calls the header listener on release; pulling up at the child's end does the same with the
 * footer. The header sits above the top edge (negative top margin) and the footer below the
 * bottom edge, so moving the header's margin slides both into view.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final TextView headerView;
    private final TextView footerView;
    private final int indicatorHeight;
    private final int touchSlop;
    private int lastY;
    /**
     * Direction of the current gesture; cleared on down, on release and by reset.
     */
    private int pullState = PULL_NONE;
    /**
     * While true, pullFor refuses new pulls. It stays set until onHeaderRefreshComplete or
     * onFooterRefreshComplete runs.
     */
    private boolean refreshing;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 50 dp in pixels; for example, density 2 gives 100.
        indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = makeIndicator("下拉刷新");
        footerView = makeIndicator("上拉加载更多");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight);
        lp.topMargin = -indicatorHeight;
        addView(headerView, 0, lp);
    }

    private TextView makeIndicator(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the declared children, so the order is header, content, footer.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    /** Shows the header in its refreshing state; the listener is not called. */
    public void headerRefreshing() {
        refreshing = true;
        headerView.setText("正在刷新...");
        setHeaderTopMargin(0);
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    private void reset() {
        refreshing = false;
        pullState = PULL_NONE;
        headerView.setText("下拉刷新");
        footerView.setText("上拉加载更多");
        setHeaderTopMargin(-indicatorHeight);
    }

    private View content() {
        // Child 1 is the content only once the footer is present. With fewer than three children,
        // no pull starts.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    // Decides the pull direction from a move of dy pixels; PULL_NONE leaves the touch to the child.
    private int pullFor(int dy) {
        View content = content();
        if (refreshing || content == null) {
            return PULL_NONE;
        }
        // A pull needs a listener for its direction and the content resting at that end.
        if (dy > touchSlop && onHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && onFooterRefreshListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = y;
            pullState = PULL_NONE;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            pullState = pullFor(y - lastY);
            // Once a direction is known, the gesture is taken from the content.
            return pullState != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Also reached when no child consumed the touch, so a pull can still start here.
                if (pullState == PULL_NONE) {
                    pullState = pullFor(y - lastY);
                    if (pullState == PULL_NONE) {
                        return true;
                    }
                }
                // Half the finger's travel since the last move is added to the margin, and lastY
                // advances every step. Example with a 100 px indicator: pulling down 200 px moves
                // the margin from -100 to 0, where a release refreshes.
                int margin = getHeaderTopMargin() + (y - lastY) / 2;
                lastY = y;
                if (pullState == PULL_DOWN) {
                    margin = Math.max(margin, -indicatorHeight);
                    headerView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
                } else {
                    // For a pull up, a margin below -indicatorHeight lifts every child and brings
                    // the footer up from below; at -2 × indicatorHeight it is fully shown.
                    margin = Math.min(margin, -indicatorHeight);
                    footerView.setText(margin <= -2 * indicatorHeight ? "松开加载" : "上拉加载更多");
                }
                setHeaderTopMargin(margin);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        int margin = getHeaderTopMargin();
        if (pullState == PULL_DOWN && margin >= 0) {
            // The listener is not null here, because pullFor returns PULL_DOWN only when one is
            // set. The same holds for the footer branch.
            headerRefreshing();
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else if (pullState == PULL_UP && margin <= -2 * indicatorHeight) {
            refreshing = true;
            footerView.setText("正在加载...");
            // Keeps the footer fully in view while loading.
            setHeaderTopMargin(-2 * indicatorHeight);
            onFooterRefreshListener.onFooterRefresh(this);
        } else if (!refreshing) {
            reset();
        }
        pullState = PULL_NONE;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * Setting the params again triggers a new layout, so the margin change shows on screen.
     */
    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        headerView.setLayoutParams(lp);
    }
}
