/*
 * Each reader checks for a null object before asking org.json, so reads can chain through nested
 * objects that may be absent.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

import java.util.Map;

/**
 * Null-safe JSON reads: a missing object or key gives 0, null, false or null.
 */
public class JsonUtils {

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(JSONObject json, String key) {
        // The isNull check keeps a JSON null from coming back as the text "null"; e.g. {"a":null}
        // gives null for "a".
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String toJson(Map map) {
        return map == null ? null : new JSONObject(map).toString();
    }
}
