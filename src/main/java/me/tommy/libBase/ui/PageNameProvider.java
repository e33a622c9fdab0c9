/*
 * Names a page for the analytics calls made on resume and pause.
 */
package me.tommy.libBase.ui;

public interface PageNameProvider {
    /**
     * 页面名称, 用于友盟页面统计
     */
    public String getPageName();
}
