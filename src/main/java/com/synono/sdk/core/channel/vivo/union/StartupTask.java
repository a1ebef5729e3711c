package com.synono.sdk.core.channel.vivo.union;

public class StartupTask implements Runnable {
    public final AntiAddictionManager owner;
    
    public StartupTask(AntiAddictionManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // Retries the attention page that was due while the app was in the background.
        owner.showAttentionDialog();
    }
}
