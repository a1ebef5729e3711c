/*
 * Writes a debug line naming the app's package when the main process starts, and does nothing
 * else.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * Main-process set-up that runs before the SDK's components.
 */
public class ProcessInitializer {
    public static void init(Application application) {
        LogUtils.d("main process " + application.getPackageName() + " started");
    }
}
