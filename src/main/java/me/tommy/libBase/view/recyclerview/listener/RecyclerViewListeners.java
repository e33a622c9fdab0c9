/*
 * Callbacks NRecyclerView makes for pull-to-refresh and for loading the next page.
 */
package me.tommy.libBase.view.recyclerview.listener;

/**
 * NRecyclerView 的回调。
 */
public interface RecyclerViewListeners {

	interface OnRefreshAndLoadingListener {
		// 下拉刷新
		void refresh();

		// 滚动到底部加载下一页
		void load();
	}
}
