/*
 * Callback stub that forwards each result type and action to ActivityLauncher.notifyResult, with
 * the third argument fixed at true.
 */
package com.synono.sdk.core.channel.vivo.union;

public class TaskResultCallback extends ICallback.Stub {
    public final PluginServiceImpl task;

    public TaskResultCallback(PluginServiceImpl task) {
        this.task = task;
    }

    @Override
    public void onResult(int type, String action) {
        ActivityLauncher.getInstance().notifyResult(type, action, true);
    }
}
