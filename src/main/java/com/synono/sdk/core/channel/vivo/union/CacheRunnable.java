/*
 * Runnable that caches the given request as the account overlay state, restores user info from the
 * URL through PayManager, and then refreshes the outer overlay.
 */
package com.synono.sdk.core.channel.vivo.union;

public class CacheRunnable implements Runnable {
    public final OverlayController.Inner inner;
    public final LaunchRequest request;
    public final String url;

    public CacheRunnable(OverlayController.Inner inner, LaunchRequest request, String url) {
        this.inner = inner;
        this.request = request;
        this.url = url;
    }

    @Override
    public void run() {
        ActivityStateHolder.getInstance().cache(OverlayController.TYPE_ACCOUNT, this.request, -1);
        PayManager.getInstance().restoreUserInfo(this.url);
        // Runs last, so the refresh sees the cached request and the restored info.
        this.inner.outer.refresh();
    }
}
