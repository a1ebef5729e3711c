/*
 * getInstance always returns the one INSTANCE, which is created eagerly when the class loads.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * RequestDispatcher under the name its launch callers use.
 */
public class ActivityLauncher extends RequestDispatcher {
    public static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }
}
