/*
 * A static store of debug values in a sorted map, plus a volatile switch that can be read without
 * locking.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's debug values (such as the OAID) and the data-report debug switch.
 */
public class DebugSettings {
    /**
     * A TreeMap, so the log in refresh lists keys in sorted order; putting an existing key again
     * replaces its value.
     */
    private static final Map<String, String> VALUES = new TreeMap<>();
    /**
     * Volatile so isEnabled on any thread sees the latest setEnabled.
     */
    private static volatile boolean enabled;

    /** Logs the current debug values; shown only while debug logging is on. */
    public static synchronized void refresh() {
        LogUtils.d("debug settings: " + VALUES + ", report debug " + (enabled ? "on" : "off"));
    }

    public static void setEnabled(boolean enable) {
        // Every change is logged at info level, whatever debug logging is set to.
        enabled = enable;
        LogUtils.i("report debug " + (enable ? "on" : "off"));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Shares the class lock with refresh, so a log line never catches the map halfway through a
     * put.
     */
    public static synchronized void put(String key, String value) {
        VALUES.put(key, value);
    }
}
