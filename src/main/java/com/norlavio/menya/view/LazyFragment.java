/*
 * Delays a fragment's loading until its view exists and it is visible to the user. Subclasses
 * supply the layout and the load logic. onActivityCreated and setUserVisibleHint both lead to
 * lazyLoad, so it runs again each time the page comes back into view.
 */
package com.norlavio.menya.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的页面: 页面的视图建好并且用户看得到时才调用 lazyLoad, 看不到时调用 stopLoad
 */
public abstract class LazyFragment extends Fragment {

    private View contentView;

    protected abstract int getContentViewResourceId();

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getContentViewResourceId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint())
            lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while no view exists yet; returning here leaves
        // that first load to onActivityCreated.
        if (contentView == null)
            return;
        if (isVisibleToUser)
            lazyLoad();
        else
            stopLoad();
    }

    /**
     * Valid only after onCreateView, since contentView is null before then.
     */
    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }
}
