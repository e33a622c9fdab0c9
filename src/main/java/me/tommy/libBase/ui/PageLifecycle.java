/*
 * Page hooks that the base activities and fragments call in a fixed order: onInitialize, then
 * getContentViewResourceId and the layout, then onInitializeView. onShow and onHide follow on
 * every resume and pause.
 */
package me.tommy.libBase.ui;

import android.os.Bundle;

public interface PageLifecycle {

    /**
     * 在onCreate时调用, 執行自定義的初始化方法
     */
    public void onInitialize();

    /**
     * 在onCreate或onCreateView时调用, 用於setContentView + butterknife, 或 inflate + view bindings
     */
    public int getContentViewResourceId();

    /**
     * 在onCreate或onViewCreated时调用, 執行自定義的初始化Views
     */
    public void onInitializeView();

    /**
     * 在onResume时调用
     */
    public void onShow();

    /**
     * 在onPause时调用
     */
    public void onHide();

    /**
     * onSavedInstanceState
     * @return the saved instance state passed to onCreate, null on first creation
     */
    public Bundle getInstanceState();
}
