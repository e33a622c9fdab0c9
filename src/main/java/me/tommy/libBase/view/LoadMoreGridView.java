/*
 * Calls a LoadMoreListener each time scrolling comes to rest with the last grid item visible. The
 * grid registers itself as its own scroll listener when it is built.
 */
package me.tommy.libBase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 滚动停在最后一项时调用 LoadMoreListener.onLoadMore()。
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreEvent;

	public LoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calling setOnScrollListener elsewhere would replace this listener and stop the load-more
		// callbacks.
		setOnScrollListener(this);
	}

	public void setLoadMoreEvent(LoadMoreListener loadMoreEvent) {
		this.loadMoreEvent = loadMoreEvent;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires on every stop at the bottom, not just once, and never for an empty grid.
		if (scrollState == SCROLL_STATE_IDLE && loadMoreEvent != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMoreEvent.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
