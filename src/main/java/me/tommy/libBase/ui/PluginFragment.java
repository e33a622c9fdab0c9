/*
 * ChildLayer whose layout and resources come from a separate plugin APK. onCreateView builds a
 * Resources object from the plugin path stored in the fragment arguments and inflates through a
 * PluginContextWrapper. onViewCreated then injects views with ViewInjector and repeats
 * ChildLayer's animation setup, without calling up to BaseFragment. The arguments must hold
 * PATH_KEY, which PluginHostActivity.loadFragment sets.
 */
package me.tommy.libBase.ui;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.tommy.libBase.utils.ViewInjector;

public abstract class PluginFragment<T extends PluginHostActivity> extends ChildLayer<T> implements PluginResources {

    protected Drawable getDrawableCompat(int resId) {
        // Below API 21 the one-argument getDrawable is used; from API 21 the overload with a null
        // theme is used.
        return Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT ?
                getHostResources().getDrawable(resId) :
                getHostResources().getDrawable(resId, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new Resources is built on every call from the path argument. With no arguments or no
        // PATH_KEY the path is missing and no plugin resources can load.
        return LayoutInflater.from(new PluginContextWrapper(
                container.getContext(), createResources(getArguments().getString(PATH_KEY))))
                .inflate(getContentViewResourceId(), container, false);
    }

    /**
     * 插件View由ViewInjector注入, 不经过BaseFragment中的ButterKnife注入
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated is not called, so the ButterKnife injection in BaseFragment does not
        // run here; ViewInjector and onInitializeView take its place.
        ViewInjector.inject(this, view);
        onInitializeView();
        // Same order as ChildLayer: register the first-layout listener, then let the subclass hide
        // the view.
        super.setEnterAnimation();
        prepareEnterAnimation();
    }

    @Override
    public Resources createResources(String path){
        AssetManager assetManager = null;
        try {
            // AssetManager is created and addAssetPath is called by reflection so that an
            // arbitrary APK path can be added.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);
        } catch (NoSuchMethodException e) {
            // Each failure only prints a stack trace. If creation fails, assetManager stays null
            // and is still passed to Resources below.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // 资源文件使用独立的assetManager
        return new Resources(assetManager,
                getResources().getDisplayMetrics(),
                getResources().getConfiguration());
    }

    @Override
    public Resources getHostResources() {
        // The root view was inflated through a PluginContextWrapper, so its context returns the
        // plugin Resources. getView must be non-null, so this works only after onCreateView.
        return getView().getContext().getResources();
    }
}
