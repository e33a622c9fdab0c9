/*
 * Context that keeps the base context for services but gives out supplied Resources, so layouts
 * inflated through it use plugin resources.
 */
package me.tommy.libBase.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class PluginContextWrapper extends ContextThemeWrapper {
    private Resources resources = null;

    public PluginContextWrapper(Context base, Resources resources) {
        // The theme is fixed to the device default, not the host activity's theme.
        super(base, android.R.style.Theme_DeviceDefault);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        // Returns the Resources given to the constructor, which replace those of the base context.
        return resources;
    }
}
