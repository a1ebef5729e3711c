/*
 * Logs one debug line per activity lifecycle step, naming the activity's simple class name and the
 * step. A single shared instance is registered on the Application through register, after which
 * Android calls it for every activity; saving instance state is the one step left silent.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * Traces the app's activity lifecycle in the SDK's debug log.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleTracker INSTANCE = new LifecycleTracker();
    /**
     * The last Application registered with, so a repeat call for the same one adds no second
     * callback that would double every line.
     */
    private Application registered;

    public static LifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        if (registered != application) {
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    private static void trace(Activity activity, String stage) {
        // For example, this logs "lifecycle MainActivity resumed".
        LogUtils.d("lifecycle " + activity.getClass().getSimpleName() + " " + stage);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trace(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trace(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trace(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        trace(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        trace(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        trace(activity, "destroyed");
    }
}
