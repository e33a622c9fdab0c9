/*
 * List-backed BaseAdapter whose add, remove and set methods return the adapter so calls can be
 * chained. None of them calls notifyDataSetChanged, so the caller must do it after editing. Item
 * ids are simply positions.
 */
package me.tommy.libBase.app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据适配器基类
 * @param <T> 数据类型
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter
{
	protected List<T> dataSource;	//数据源

	public BaseDataAdapter() {
		dataSource = new ArrayList<>();
	}

	public BaseDataAdapter(List<T> data)
	{
		// The given list is kept as it is, so edits through the adapter also change the caller's
		// list.
		dataSource = data;
	}

	public BaseDataAdapter<T> addDataItem(T data) {
		dataSource.add(data);
		return this;
	}

	public BaseDataAdapter<T> addDataItem(int index, T data) {
		dataSource.add(index, data);
		return this;
	}

	public BaseDataAdapter<T> addDataSource(List<T> data) {
		dataSource.addAll(data);
		return this;
	}

	public BaseDataAdapter<T> removeDataItem(T data) {
		dataSource.remove(data);
		return this;
	}

	public BaseDataAdapter<T> removeDataItem(int index) {
		// Removes by value, so with duplicates the first equal element goes: on [a, b, a],
		// removeDataItem(2) removes index 0.
		return removeDataItem(getItem(index));
	}

	public BaseDataAdapter<T> setDataSource(List<T> data) {
		dataSource = data;
		return this;
	}

	public List<T> getDataSource() {
		return dataSource;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public T getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
