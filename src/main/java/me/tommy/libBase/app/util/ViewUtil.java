/*
 * Finds a row's child views once and serves later lookups from a cache stored on that row view.
 */
package me.tommy.libBase.app.util;

import android.util.SparseArray;
import android.view.View;

import me.tommy.libBase.R;

/**
 * 列表项的 ViewHolder 工具: 子 View 按 id 缓存在 convertView 的 tag(R.id.view_util_holder)里,
 * 复用 convertView 时不再重复 findViewById。普通 tag 留给调用者自己用。
 */
public final class ViewUtil {

	private ViewUtil() {
	}

	@SuppressWarnings("unchecked")
	public static View findView(View convertView, int id) {
		// The cache sits under its own tag key and is created on the first lookup for each row
		// view.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.view_util_holder);
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(R.id.view_util_holder, holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			// Misses are not cached, so a later call searches again.
			if (child != null) {
				holder.put(id, child);
			}
		}
		return child;
	}
}
