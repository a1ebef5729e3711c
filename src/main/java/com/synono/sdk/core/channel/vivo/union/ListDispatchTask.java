/*
 * Runnable that, when run, passes a list to the PluginManager's dispatcher, so dispatch happens on
 * whichever thread executes it.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.List;

public class ListDispatchTask implements Runnable {
    public final PluginManager manager;
    public final List list;

    public ListDispatchTask(PluginManager pluginManager, List list) {
        this.manager = pluginManager;
        this.list = list;
    }

    @Override
    public void run() {
        PluginManager.getDispatcher(manager).dispatch(list);
    }
}
