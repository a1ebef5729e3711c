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
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                put((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * Empty keys are ignored. A value equal to the cached one skips the store write. Otherwise the
     * value is written both to memory and to FingerprintStore.
     */
    public void put(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(str2, (CharSequence) cache.get(str))) {
            cache.put(str, str2);
            FingerprintStore.getInstance(context).putString(str, str2);
        }
    }

    public String get(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // An empty or missing cached value falls through to the store, which uses str2 as its
        // default.
        String str3 = (String) cache.get(str);
        if (!TextUtils.isEmpty(str3)) {
            return str3;
        }
        return FingerprintStore.getInstance(context).getString(str, str2);
    }
}
