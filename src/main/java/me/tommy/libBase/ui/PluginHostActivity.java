/*
 * Container activity that loads PluginFragment classes from APK files in its private files
 * directory and shows them as child layers. onInitialize sets the plugin and optimized-dex
 * directories, which the short loadFragment forms then join with names made from a suffix. The
 * full loadFragment builds a class loader for the APK, creates the fragment, and stores the APK
 * path in its arguments for resource loading.
 */
package me.tommy.libBase.ui;

import android.os.Bundle;

import java.io.File;

import me.tommy.libBase.utils.PluginClassLoader;

public abstract class PluginHostActivity extends BaseContainerActivity implements PluginLoader {
    /**
     * Absolute path of the files directory, ending with a separator so an APK name can be appended
     * directly.
     */
    private String pluginDir = null;
    private String dexDir = null;

    @Override
    public void onInitialize() {
        // Subclasses that override onInitialize must still run this, or both directories stay
        // null.
        initPaths();
    }

    @Override
    public PluginFragment<? extends PluginHostActivity> loadFragment(String fragmentClassName, String pluginPath, String optimizedDexDirectory) {
        // A new loader is made on every call, with no native library path and the app's class
        // loader as parent, so plugin classes can see the host's classes.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginPath, optimizedDexDirectory, null, getClassLoader());
        PluginFragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor; any failure is printed and leads
            // to a null return.
            fragment = (PluginFragment) pluginClassLoader.loadClassByName(fragmentClassName).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (fragment == null)
            return null;
        Bundle bundle = new Bundle();
        // PluginFragment.onCreateView reads this key to build its Resources from the same APK.
        bundle.putString(PluginResources.PATH_KEY, pluginPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 插件业务界面Fragment类的名称, 插件apk文件名
    public PluginFragment<? extends PluginHostActivity> loadFragment(String subClassName, String pluginApkName){
        // The class name is PLUGIN_PACKAGE_PREFIX plus subClassName, and the file is pluginDir
        // plus the APK name.
        return loadFragment(PluginResources.PLUGIN_PACKAGE_PREFIX + subClassName, pluginDir + pluginApkName, dexDir);
    }

    public PluginFragment<? extends PluginHostActivity> loadFragment(String subClassName) {
        // For the suffix "Shop" this loads class PLUGIN_PACKAGE_PREFIX + "PL_Shop" from
        // pl_Shop.apk in the files directory.
        return loadFragment("PL_" + subClassName, "pl_" + subClassName + ".apk");
    }

    public void showPlugin(String classSuffix) {
        // The loaded fragment goes through setChildLayer like any other layer, nested if a layer
        // is already current.
        super.setChildLayer(loadFragment(classSuffix));
    }

    private void initPaths() {
        pluginDir = getFilesDir().getAbsolutePath() + File.separator;
        // The directory comes from getDir, is private to the app, and holds the optimized dex
        // output.
        dexDir = getDir(DEX_DIR_NAME, MODE_PRIVATE).getAbsolutePath();
    }
}
