/*
 * Routes by extra first, then by action: a path under EXTRA_APK_PATH wins even if a listener is
 * registered for the intent's action. Listeners live in one static map keyed by action and shared
 * across the process, so registering again for an action replaces the earlier listener.
 */
package com.synono.sdk.openapi.base.open.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synono.sdk.openapi.base.open.utils.AppUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the taps on the SDK's notifications: one carrying an APK path installs it, any other
 * goes to the listener registered for its action.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * NotificationUtils.showDoneNotification stores the APK's absolute path under this key.
     */
    public static final String EXTRA_APK_PATH = "jy_sdk_apk_path";
    /**
     * A ConcurrentHashMap lets threads register and remove listeners while onReceive reads,
     * without locking. It rejects null keys and values, so put with a null action or listener
     * throws.
     */
    private static final Map<String, NotificationClickListener> LISTENERS = new ConcurrentHashMap<>();

    public interface NotificationClickListener {
        void onNotificationClick();
    }

    public static void addNotificationClickListener(String action, NotificationClickListener listener) {
        LISTENERS.put(action, listener);
    }

    public static void removeNotificationClickListener(String action) {
        LISTENERS.remove(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
        if (apkPath != null) {
            AppUtils.installApk(context, new File(apkPath));
            return;
        }
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an action
        // with no listener is ignored.
        NotificationClickListener listener = intent.getAction() != null ? LISTENERS.get(intent.getAction()) : null;
        if (listener != null) {
            listener.onNotificationClick();
        }
    }
}
