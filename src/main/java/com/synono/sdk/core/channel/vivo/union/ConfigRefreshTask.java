/*
 * Swaps the waiting list out under its lock and calls the callbacks after releasing it, so a
 * callback that registers again lands in the emptied list for the next round instead of running
 * now or changing the list being iterated.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells each waiting config callback once, on the main looper.
 */
public class ConfigRefreshTask implements Runnable {
    public final UnionConfigManager manager;

    public ConfigRefreshTask(UnionConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List callbacks = UnionConfigManager.getCallbacks(manager);
        List waiting;
        synchronized (callbacks) {
            waiting = new ArrayList(callbacks);
            callbacks.clear();
        }
        for (Object callback : waiting) {
            ((UnionConfigManager.ConfigCallback) callback).onComplete();
        }
    }
}
