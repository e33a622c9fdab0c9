/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and gives it WrapAdapter, which puts an optional
 * header row before the caller's adapter and an optional footer row after it. Pulling down calls
 * listener.refresh, and scrolling down until the list can go no further calls listener.load. The
 * caller reports back with refreshComplete, loadComplete or loadNoMoreData. The loading,
 * noMoreData and pullLoadEnable flags decide whether the footer row exists. Each change to them
 * reads isBottomShown before and after, so updateBottom can send the matching insert, remove or
 * change.
 */
package me.tommy.libBase.view.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.tommy.libBase.view.recyclerview.listener.RecyclerViewListeners;

/**
 * 下拉刷新 + 滚动到底加载更多的 RecyclerView。
 * 列表前面可以放一个跟着滚动的头部(setAdtureView), 加载时底部显示 setBottomView 给的视图(默认是一行文字)。
 * 调用者的 adapter 在 onBindViewHolder 里收到的是它自己的位置(不算头部)。
 */
public class NRecyclerView extends LinearLayout {

	/**
	 * Types for the header and footer rows; if the caller's adapter used either value, its rows
	 * would be taken for the header or footer.
	 */
	private static final int TYPE_ADTURE = Integer.MIN_VALUE;
	private static final int TYPE_BOTTOM = Integer.MIN_VALUE + 1;

	private final SwipeRefreshLayout refreshLayout;
	private final RecyclerView recyclerView;
	private final TextView defaultBottomView;
	private final WrapAdapter wrapAdapter = new WrapAdapter();
	private View adtureView;
	private View bottomView;
	private RecyclerViewListeners.OnRefreshAndLoadingListener listener;
	private boolean pullLoadEnable = true;
	private boolean loadDataScrollable = true;
	/**
	 * True from startLoading until loadComplete or loadNoMoreData; while it is set, no further
	 * load starts.
	 */
	private boolean loading;
	/**
	 * Set by loadNoMoreData and cleared by refreshComplete or setAdapter; while it is set,
	 * reaching the end never calls load.
	 */
	private boolean noMoreData;

	public NRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		recyclerView = new RecyclerView(context);
		refreshLayout = new SwipeRefreshLayout(context);
		refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		defaultBottomView = new TextView(context);
		defaultBottomView.setGravity(Gravity.CENTER);
		defaultBottomView.setPadding(0, padding, 0, padding);
		bottomView = defaultBottomView;

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.refresh();
				} else {
					// With no listener the spinner stops at once, since nothing would ever call
					// refreshComplete.
					refreshLayout.setRefreshing(false);
				}
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// 向下滚到底; 改数据不能在滚动回调里做, 放到下一帧
				if (dy > 0 && !view.canScrollVertically(1)) {
					view.post(new Runnable() {
						@Override
						public void run() {
							// startLoading checks all its conditions again, so the several posts
							// from one fling to the bottom start at most one load.
							startLoading();
						}
					});
				}
			}
		});
		recyclerView.setAdapter(wrapAdapter);
	}

	public void setOnRefreshAndLoadingListener(RecyclerViewListeners.OnRefreshAndLoadingListener listener) {
		this.listener = listener;
	}

	// 新的 adapter 是一个新列表, 可以再加载到底
	public void setAdapter(RecyclerView.Adapter adapter) {
		noMoreData = false;
		wrapAdapter.setInner(adapter);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		recyclerView.setLayoutManager(layoutManager);
	}

	public void setAdtureView(View view) {
		adtureView = view;
		wrapAdapter.notifyDataSetChanged();
	}

	public void setBottomView(View view) {
		// The footer state is read before the change so updateBottom can tell an insert from a
		// remove or a change; each state-changing method below follows the same order.
		boolean shown = isBottomShown();
		bottomView = view;
		updateBottom(shown);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshLayout.setEnabled(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		boolean shown = isBottomShown();
		pullLoadEnable = enable;
		updateBottom(shown);
	}

	// false 时刷新或加载期间列表不响应触摸
	public void setLoadDataScrollable(boolean scrollable) {
		loadDataScrollable = scrollable;
	}

	public void refreshComplete() {
		refreshLayout.setRefreshing(false);
		boolean shown = isBottomShown();
		// A refresh clears noMoreData, so a list that had run out can load more again.
		noMoreData = false;
		updateBottom(shown);
	}

	public void loadComplete() {
		boolean shown = isBottomShown();
		loading = false;
		updateBottom(shown);
	}

	public void loadNoMoreData() {
		boolean shown = isBottomShown();
		loading = false;
		noMoreData = true;
		updateBottom(shown);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the touch from the list and the refresh layout while a refresh or
		// load runs.
		if (!loadDataScrollable && (loading || refreshLayout.isRefreshing())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startLoading() {
		// No load starts while refreshing or while one is already running, after loadNoMoreData,
		// with load-more off, or with no listener.
		if (listener == null || !pullLoadEnable || loading || noMoreData || refreshLayout.isRefreshing()) {
			return;
		}
		boolean shown = isBottomShown();
		loading = true;
		updateBottom(shown);
		listener.load();
	}

	private boolean isBottomShown() {
		// 默认底部视图在没有更多数据时显示提示, 自定义的只在加载时显示
		return pullLoadEnable && (loading || (noMoreData && bottomView == defaultBottomView));
	}

	private void updateBottom(boolean wasShown) {
		defaultBottomView.setText(noMoreData ? "没有更多数据了" : "正在加载...");
		boolean shown = isBottomShown();
		// position is the last row after the change. With a header and 10 items, starting a load
		// makes the count 12, so the footer is inserted at 11. Finishing the load makes the count
		// 11, and the footer is removed from 11, which is position + 1.
		int position = wrapAdapter.getItemCount() - 1;
		if (wasShown && !shown) {
			wrapAdapter.notifyItemRemoved(position + 1);
		} else if (!wasShown && shown) {
			wrapAdapter.notifyItemInserted(position);
		} else if (shown) {
			wrapAdapter.notifyItemChanged(position);
		}
	}

	private static class HolderView extends RecyclerView.ViewHolder {
		HolderView(View itemView) {
			super(itemView);
		}
	}

	/**
	 * 在调用者的 adapter 前后加上头部和底部。
	 */
	private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private RecyclerView.Adapter inner;

		private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				// Inner positions are shifted by the header, so inner item 0 is row 1 when a
				// header is set.
				notifyItemRangeChanged(positionStart + adtureCount(), itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + adtureCount(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + adtureCount(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				// Moves are passed on as a full change rather than translated.
				notifyDataSetChanged();
			}
		};

		void setInner(RecyclerView.Adapter adapter) {
			if (inner != null) {
				inner.unregisterAdapterDataObserver(observer);
			}
			inner = adapter;
			if (inner != null) {
				inner.registerAdapterDataObserver(observer);
			}
			notifyDataSetChanged();
		}

		int adtureCount() {
			return adtureView == null ? 0 : 1;
		}

		int innerCount() {
			return inner == null ? 0 : inner.getItemCount();
		}

		@Override
		public int getItemCount() {
			// The header comes first, then the inner items, then at most one footer.
			return adtureCount() + innerCount() + (isBottomShown() ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			if (position < adtureCount()) {
				return TYPE_ADTURE;
			}
			if (position >= adtureCount() + innerCount()) {
				return TYPE_BOTTOM;
			}
			return inner.getItemViewType(position - adtureCount());
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType != TYPE_ADTURE && viewType != TYPE_BOTTOM) {
				return inner.onCreateViewHolder(parent, viewType);
			}
			// 头部和底部占满整行
			FrameLayout container = new FrameLayout(parent.getContext());
			// In a staggered grid the row is marked full-span so it covers every column; other
			// layout managers get a plain match-parent row.
			if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setFullSpan(true);
				container.setLayoutParams(lp);
			} else {
				container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return new HolderView(container);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int viewType = getItemViewType(position);
			if (viewType != TYPE_ADTURE && viewType != TYPE_BOTTOM) {
				// The call is unchecked because inner is a raw Adapter, and the position it
				// receives leaves out the header.
				inner.onBindViewHolder(holder, position - adtureCount());
				return;
			}
			View view = viewType == TYPE_ADTURE ? adtureView : bottomView;
			ViewGroup container = (ViewGroup) holder.itemView;
			// A view can have only one parent, so the header or footer is detached from any
			// earlier container before being added here. Rebinding to the same container does
			// nothing.
			if (view.getParent() != container) {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.removeAllViews();
				container.addView(view);
			}
		}
	}
}
