/*
 * Runnable that stops the manager's plugin and then starts the manager's timer, if one exists.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ReleaseTask implements Runnable {
    public final PluginManager pluginManager;

    public ReleaseTask(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void run() {
        PluginManager.getPlugin(pluginManager).stop();
        // The stop always runs first; a manager without a timer only stops its plugin.
        if (PluginManager.getTimer(pluginManager) != null) {
            PluginManager.getTimer(pluginManager).start();
        }
    }
}
