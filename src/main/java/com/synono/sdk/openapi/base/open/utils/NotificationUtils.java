/*
 * Every public method goes through builder, which on Android 8.0 and later creates the named
 * channel at low importance the first time it is seen, using the channel string as both its id and
 * its visible name. Plain and progress notifications are ongoing, so the user cannot swipe them
 * away, while done and error ones cancel on tap and carry a PendingIntent built for their id.
 * Posting again with the same id replaces the earlier notification, so a download can move from
 * progress to done under one id.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;

import java.io.File;

/**
 * Status-bar notifications of the SDK (the upgrade download). Taps are explicit broadcasts to
 * {@link NotificationClickReceiver}.
 */
public class NotificationUtils {
    public static final String ACTION_INSTALL = "action.jy.sdk.app.install";

    public static void cancelAllNotification(Context context) {
        manager(context).cancelAll();
    }

    public static void cancelNotification(Context context, int id) {
        manager(context).cancel(id);
    }

    public static void showNotification(Context context, int id, String channel, int icon, String title, String text) {
        manager(context).notify(id, builder(context, channel, icon, title, text).setOngoing(true).build());
    }

    public static void showProgressNotification(Context context, int id, String channel, int icon, String title, String text, int max, int progress) {
        // With indeterminate set to false the bar shows progress out of max, so 40 of 100 fills
        // 40%.
        manager(context).notify(id, builder(context, channel, icon, title, text).setOngoing(true).setProgress(max, progress, false).build());
    }

    /** A tap installs the APK. */
    public static void showDoneNotification(Context context, int id, String channel, int icon, String title, String text, File apk) {
        // setClass makes the broadcast explicit, so only NotificationClickReceiver gets it; the
        // receiver installs from the path extra and does not look at the action.
        Intent intent = new Intent(ACTION_INSTALL).setClass(context, NotificationClickReceiver.class)
                .putExtra(NotificationClickReceiver.EXTRA_APK_PATH, apk.getAbsolutePath());
        manager(context).notify(id, builder(context, channel, icon, title, text).setAutoCancel(true).setContentIntent(broadcast(context, id, intent)).build());
    }

    /** A tap broadcasts {@code action}. */
    public static void showErrorNotification(Context context, int id, String channel, String action, int icon, String title, String text) {
        // On a tap the receiver runs whatever listener is registered for action at that moment;
        // with none registered, the tap does nothing.
        Intent intent = new Intent(action).setClass(context, NotificationClickReceiver.class);
        manager(context).notify(id, builder(context, channel, icon, title, text).setAutoCancel(true).setContentIntent(broadcast(context, id, intent)).build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static PendingIntent broadcast(Context context, int id, Intent intent) {
        // The notification id is also the request code, so PendingIntents for different ids stay
        // separate, and FLAG_UPDATE_CURRENT swaps in the new extras for the same id.
        // FLAG_IMMUTABLE exists from Android 6.0 and is required from Android 12.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    private static Notification.Builder builder(Context context, String channel, int icon, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only a missing channel is created, so an existing channel keeps its current
            // importance.
            if (manager(context).getNotificationChannel(channel) == null) {
                manager(context).createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        // setOnlyAlertOnce stops repeated progress updates under one id from sounding or vibrating
        // again.
        return builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setOnlyAlertOnce(true);
    }
}
