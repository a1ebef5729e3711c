/*
 * Writes statistics events to the log under one tag; nothing is sent elsewhere. Each overload
 * formats its arguments into a single info line.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Map;

/**
 * The client's statistics: each event is written to the log with its key and values.
 */
public class ReportHelper {
    private static final String TAG = "VivoReport";

    public static void report(Context context, String key, String... values) {
        Logger.info(TAG, "event " + key + " " + Arrays.toString(values));
    }

    public static void report(Activity activity, LaunchParams order) {
        // A null order logs "order null" instead of throwing.
        Logger.info(TAG, "order " + (order == null ? null : order.getParams()));
    }

    public static void report(Map params, Context context, int type, String packageName, Object extra) {
        // extra is appended with a leading space only when it is not null, so type 3 with a null
        // extra ends right after the params.
        Logger.info(TAG, "type " + type + " " + packageName + " " + params + (extra == null ? "" : " " + extra));
    }

    public static void reportResult(Context context, boolean success, String message) {
        Logger.info(TAG, "channel result " + success + " " + message);
    }
}
