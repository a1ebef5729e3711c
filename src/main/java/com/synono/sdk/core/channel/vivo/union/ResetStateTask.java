package com.synono.sdk.core.channel.vivo.union;

public class ResetStateTask implements Runnable {
    public final SdkContext sdkContext;
    
    public ResetStateTask(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }
    
    @Override
    public void run() {
        // Each run sets the plugin status back to 0.
        PluginManager.getInstance().setStatus(0);
    }
}
