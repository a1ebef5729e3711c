/*
 * One process-wide store over a private SharedPreferences file, made on the first getInstance call
 * from that call's application context; later contexts are ignored. Reads go through getAll, so a
 * key stored with any type can be read, and writes use apply.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's own preference store (config values, ids, flags). Values written as text through
 * PreferenceCache can still be read as booleans.
 */
public class FingerprintStore {
    public static FingerprintStore instance;
    public final SharedPreferences prefs;

    public FingerprintStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_union_store", Context.MODE_PRIVATE);
    }

    public static synchronized FingerprintStore getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintStore(context);
        }
        return instance;
    }

    public static FingerprintStore get(Context context) {
        return getInstance(context);
    }

    /**
     * A stored Boolean is returned as is, anything else is parsed as text: "true" or "TRUE" gives
     * true, "yes" gives false, and a missing key gives false because its value prints as "null".
     */
    public boolean getBoolean(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Zero when no update time was ever stored.
     */
    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public void saveFingerCode(String fingerCode) {
        putString("finger_code", fingerCode);
    }

    public void setFlag(int flag) {
        prefs.edit().putInt("flag", flag).apply();
    }
}
