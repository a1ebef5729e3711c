package com.synono.sdk.core.channel.vivo.union;

public class CacheRunnable implements Runnable {
    public final OverlayController.Inner inner;
    public final LaunchRequest request;
    public final String key;

    public CacheRunnable(OverlayController.Inner inner, LaunchRequest request, String key) {
        this.inner = inner;
        this.request = request;
        this.key = key;
    }

    @Override
    public void run() {
        ActivityStateHolder.getInstance().cache(0, this.request, -1);
        PayManager.getInstance().restoreUserInfo(this.key);
        this.inner.outer.refresh();
    }
}
