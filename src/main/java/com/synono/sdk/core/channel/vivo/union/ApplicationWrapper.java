/*
 * Application that keeps a WrapperHost and a base Context, and sends lifecycle-callback
 * registration to whatever Application the base context's getApplicationContext returns.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Application;
import android.content.Context;

/**
 * Application wrapper that forwards activity lifecycle callbacks to the real application.
 */
public class ApplicationWrapper extends Application {
    public final WrapperHost host;
    public final Context base;

    public ApplicationWrapper(WrapperHost host, Context base) {
        this.host = host;
        this.base = base;
    }

    /**
     * Throws ClassCastException if that application context is not an Application.
     */
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        ((Application) base.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Uses the same target as registration, so each unregister matches its register.
     */
    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        ((Application) base.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
    }
}
