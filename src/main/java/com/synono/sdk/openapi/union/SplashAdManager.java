/*
 * Opens the SDK splash activity that matches the screen orientation and keeps the caller's
 * AppSplashListener in a process-wide singleton. showSplash stores the listener before it starts
 * the activity, so the splash side can fetch it with getAppSplashListener when it closes.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.ui.activity.SplashLandscapeActivity;
import com.synono.sdk.openapi.ui.activity.SplashPortraitActivity;

/**
 * Starts the SDK's own splash screen and keeps the listener that the splash screen tells when it
 * ends (SplashBaseActivity.onDestroy).
 */
public class SplashAdManager {
    private static volatile SplashAdManager instance;

    /**
     * Public and overwritten by each showSplash, so only the latest caller's listener is kept.
     */
    public AppSplashListener appSplashListener;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param orientation the launcher's Configuration orientation; landscape picks the landscape
     *                    splash, anything else the portrait one
     */
    public void showSplash(Application application, int orientation, AppSplashListener listener) {
        this.appSplashListener = listener;
        Class<?> splash = orientation == Configuration.ORIENTATION_LANDSCAPE ? SplashLandscapeActivity.class : SplashPortraitActivity.class;
        Intent intent = new Intent(application, splash);
        // Started from the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        if (listener != null) {
            // Called as soon as startActivity returns, which only queues the launch, so
            // onSplashStart comes before the splash is on screen.
            listener.onSplashStart();
        }
    }

    public AppSplashListener getAppSplashListener() {
        return appSplashListener;
    }
}
