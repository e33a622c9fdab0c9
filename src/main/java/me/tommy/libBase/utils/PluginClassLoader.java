/*
 * Loads classes from a dex path; loadClassByName calls findClass directly, so it searches only
 * this loader's path and never asks the parent first.
 */
package me.tommy.libBase.utils;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public class PluginClassLoader extends BaseDexClassLoader {
	public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
			ClassLoader parent) {
		super(dexPath, new File(optimizedDirectory), librarySearchPath, parent);

	}

	public Class loadClassByName(String name) throws ClassNotFoundException {
		return super.findClass(name);
	}
}
