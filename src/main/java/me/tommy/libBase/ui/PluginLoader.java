/*
 * Creates a PluginFragment from a class name, APK path and optimized-dex directory.
 */
package me.tommy.libBase.ui;

/**
 * loadFragment returns null when the class cannot be loaded or created.
 */
public interface PluginLoader {

    // dex目录, 但实际上存放opt dex
    final String DEX_DIR_NAME = "dex";

    PluginFragment<? extends PluginHostActivity> loadFragment(String fragmentClassName, String pluginPath, String optimizedDexDirectory);
}
