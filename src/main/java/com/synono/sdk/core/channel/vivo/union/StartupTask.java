package com.synono.sdk.core.channel.vivo.union;

public class StartupTask implements Runnable {
    public final AntiAddictionManager owner;
    
    public StartupTask(AntiAddictionManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Each run performs AppInfoUtil's app info check.
        AppInfoUtil.checkAppInfo();
    }
}
