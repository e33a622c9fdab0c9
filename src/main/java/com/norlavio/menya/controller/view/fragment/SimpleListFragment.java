/*
 * A Fragment showing one ListView whose adapter, click handler, layout and data source are given
 * through chained setters before the view is built. Each time the view is created it asks the
 * DataProvider for data. The provider answers, at once or later, by calling fillData, which hands
 * the list to the adapter and redraws.
 */
package com.norlavio.menya.controller.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlavio.menya.R;

import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;

/**
 * 简单列表页: 一个列表, 每次建立视图或 refresh() 时向 DataProvider 要数据, 数据到了由 fillData 填入
 */
public class SimpleListFragment<T> extends Fragment {

    public interface DataProvider<T> {
        /**
         * Receives the fragment so it can call fillData when its data is ready.
         */
        void getDataSource(SimpleListFragment<T> listFragment);
    }

    /**
     * The layout holds a ListView with the id frg_list_lv.
     */
    private int contentViewResourceId = R.layout.fragment_list;
    private BaseDataAdapter<T> adapter;
    private AdapterView.OnItemClickListener onItemClickEvent;
    private DataProvider<T> dataProvider;

    public SimpleListFragment<T> setAdapter(BaseDataAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public SimpleListFragment<T> setOnItemClickEvent(AdapterView.OnItemClickListener onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }

    public SimpleListFragment<T> setDataProvider(DataProvider<T> dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public SimpleListFragment<T> setContentViewResourceId(int contentViewResourceId) {
        this.contentViewResourceId = contentViewResourceId;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setAdapter must be called before the view is created, or fillData fails on a null
        // adapter. A layout set with setContentViewResourceId must still contain frg_list_lv.
        View view = inflater.inflate(contentViewResourceId, container, false);
        ListView listView = (ListView) view.findViewById(R.id.frg_list_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickEvent);
        // Asking here means every rebuilt view loads its data again.
        refresh();
        return view;
    }

    public void refresh() {
        if (dataProvider != null) {
            dataProvider.getDataSource(this);
        }
    }

    public void fillData(List<T> data) {
        adapter.setDataSource(data);
        adapter.notifyDataSetChanged();
    }
}
