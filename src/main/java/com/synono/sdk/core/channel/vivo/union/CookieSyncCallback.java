/*
 * Called once a cookie sync is over; it carries no result.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface CookieSyncCallback {
    void onFinish();
}
