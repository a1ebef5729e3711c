/*
 * Write-through string cache in front of FingerprintStore: put updates the in-memory map and the
 * store only when the value changed, and get prefers a non-empty cached value before reading the
 * store.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceCache {
    public Map cache = new HashMap();
    public Context context;

    public PreferenceCache(Context context) {
        this.context = context;
    }

    public void putAll(Map map) {
        if (map != null) {
            // Each key and value is cast to String, so a map with other types throws
            // ClassCastException partway through, after earlier entries are stored.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                put((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        // Empty keys are dropped, and a value equal to the cached one skips both writes; null
        // against a missing entry also counts as equal.
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(value, (CharSequence) cache.get(key))) {
            cache.put(key, value);
            FingerprintStore.getInstance(context).putString(key, value);
        }
    }

    public String get(String key, String defaultValue) {
        // An empty or null key returns an empty string rather than defaultValue.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // An empty or missing cached value falls through to the store, which uses defaultValue as its
        // default.
        String cached = (String) cache.get(key);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        return FingerprintStore.getInstance(context).getString(key, defaultValue);
    }
}
