/*
 * Relays configuration changes to a connected plugin. When PluginManager reports the manager
 * connected, the new configuration goes to its service holder first. A ConfigChangedTask is then
 * sent through ActivityLauncher under the package name of the manager's context; otherwise the
 * change is dropped.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class ConfigurationWatcher implements ComponentCallbacks {
    public final PluginManager manager;

    public ConfigurationWatcher(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PluginManager.checkConnected(manager, false)) {
            PluginManager.getServiceHolder(manager).onConfigurationChanged(newConfig);
            ConfigChangedTask configChangedTask = new ConfigChangedTask();
            ActivityLauncher.getInstance().sendCommand(PluginManager.getContext(manager).getPackageName(), configChangedTask);
        }
    }

    @Override
    public void onLowMemory() {
    }
}
