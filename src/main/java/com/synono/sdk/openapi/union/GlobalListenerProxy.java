/*
 * Fills in AbstractUnionProxy's open methods by passing each call to the plugin inherited from it,
 * and does nothing when there is no plugin. getAppInfo returns the inherited appInfo field
 * unchanged. Only onBackPressed and applicationOnCreate also run the parent's code: the first as a
 * fallback when there is no plugin, the second always and before the plugin.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;

/**
 * The concrete union proxy: every {@link com.synono.sdk.openapi.base.open.proxy.APIBaseProxy} call
 * that {@link AbstractUnionProxy} has no body for goes to the channel plugin, when there is one.
 */
public class GlobalListenerProxy extends AbstractUnionProxy {

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String getChannelName(Context context) {
        // With no plugin, getChannel returns null, and that null becomes an empty string here, so
        // this method never returns null.
        String channel = getChannel(context);
        return channel != null ? channel : "";
    }

    @Override
    public String getChannel(Context context) {
        // Returns null when there is no plugin, and also whenever the plugin itself returns null.
        return plugin != null ? plugin.getChannel(context) : null;
    }

    @Override
    public void submitEvent(String eventName, Object eventParam, SubmitEventListener listener) {
        // With no plugin, the listener is never called, so a caller waiting on it gets no result.
        if (plugin != null) {
            plugin.submitEvent(eventName, eventParam, listener);
        }
    }

    /** The channel's exit dialog answers the back key when a plugin is present. */
    @Override
    public void onBackPressed(Activity activity, BackPressedListener listener) {
        // The plugin decides everything; the parent's handling runs only when there is no plugin.
        if (plugin != null) {
            plugin.onBackPressed(activity, listener);
        } else {
            super.onBackPressed(activity, listener);
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        // The application is forwarded only; nothing here wraps or replaces its base context.
        if (plugin != null) {
            plugin.attachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The parent's setup runs first, so it has finished before the plugin sees onCreate, and
        // it runs even when there is no plugin.
        super.applicationOnCreate(application);
        if (plugin != null) {
            plugin.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        // Unlike onCreate, the parent takes no part in termination or the other application
        // callbacks below.
        if (plugin != null) {
            plugin.applicationOnTerminate(application);
        }
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        if (plugin != null) {
            plugin.applicationOnConfigurationChanged(application, newConfig);
        }
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        if (plugin != null) {
            plugin.applicationOnLowMemory(application);
        }
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        if (plugin != null) {
            plugin.applicationOnTrimMemory(application, level);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each activity lifecycle method from here on is a plain pass-through: no plugin means
        // nothing happens, and the parent is never called.
        if (plugin != null) {
            plugin.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (plugin != null) {
            plugin.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (plugin != null) {
            plugin.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (plugin != null) {
            plugin.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (plugin != null) {
            plugin.onRestart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (plugin != null) {
            plugin.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (plugin != null) {
            plugin.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (plugin != null) {
            // The request and result codes reach the plugin unfiltered, including codes meant for
            // other parts of the game.
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (plugin != null) {
            plugin.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (plugin != null) {
            plugin.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (plugin != null) {
            plugin.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (plugin != null) {
            plugin.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (plugin != null) {
            plugin.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (plugin != null) {
            // The permission arrays are passed through as the system delivered them.
            plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
