/*
 * Keys and methods for building plugin resources and reaching the resources behind a view.
 */
package me.tommy.libBase.ui;

import android.content.res.Resources;

/**
 * 插件界面的资源加载接口
 */
public interface PluginResources {
    /**
     * 插件所在包
     */
    String PLUGIN_PACKAGE_PREFIX = "me.tommy.libBase.example.appPlugins.";

    /**
     * Bundle key
     */
    String PATH_KEY = "path_plugin";

    /**
     * 通过构造资源Path的方法, 创建插件界面加载的专用Resources
     */
    Resources createResources(String pluginPath);


    /**
     * Resources of the context that inflated the fragment's view.
     */
    Resources getHostResources();
}
