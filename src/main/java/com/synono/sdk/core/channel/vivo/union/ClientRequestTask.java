/*
 * Runnable that sends a launch request under the host app's package name and then passes the same
 * request to PluginManager for dispatch.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ClientRequestTask implements Runnable {
    public final SdkContext owner;
    public final LaunchRequest request;

    public ClientRequestTask(SdkContext sdkContext, LaunchRequest launchRequest) {
        owner = sdkContext;
        request = launchRequest;
    }

    @Override
    public void run() {
        // Sending happens before dispatch, on the same thread.
        RequestManager.getInstance().send(owner.sdk.context.getPackageName(), request, null);
        PluginManager.getInstance().dispatch(request);
    }
}
