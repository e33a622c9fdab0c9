/*
 * Callback both load-more views make when scrolling stops at their last item.
 */
package me.tommy.libBase.view;

/**
 * LoadMoreListView / LoadMoreGridView 滚动到底部时回调, 由调用者请求下一页。
 */
public interface LoadMoreListener {
	void onLoadMore();
}
