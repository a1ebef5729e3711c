/*
 * Wraps one private SharedPreferences file named by SP_NAME, opened through the application
 * context so the wrapper holds no Activity. Each getInstance builds a new wrapper over the same
 * file, so every instance sees the others' writes. Writes use apply, which updates memory at once
 * and saves to disk in the background, so a read right after a put sees the new value.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 创建描述: SDK的SharedPreferences存储
 */
public class SPUtils {
    private static final String SP_NAME = "jy_sdk_sp";
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences 实例由系统按名称缓存，这里不再另外缓存。
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key) {
        // A missing key returns "", so an absent key and a stored empty string look the same.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
