/*
 * Forwards each Application lifecycle hook to the JYSDK singleton, always after the framework's
 * own super call. As a result, the SDK acts only once the base context is attached or the
 * application is created. The SDK receives these hooks only when this class, or a subclass of it,
 * is the app's declared Application.
 */
package com.synono.sdk.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application: hands the Application hooks to the SDK.
 */
public class JYApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JYSDK.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JYSDK.getInstance().applicationOnCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        JYSDK.getInstance().applicationOnTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JYSDK.getInstance().applicationOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        JYSDK.getInstance().applicationOnLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        JYSDK.getInstance().applicationOnTrimMemory(this, level);
    }
}
