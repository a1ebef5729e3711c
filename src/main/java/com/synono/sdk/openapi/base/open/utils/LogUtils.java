/*
 * Writes every message under one fixed tag. String.valueOf turns a null message into "null"
 * instead of failing.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.util.Log;

/**
 * 创建描述: 日志。调试日志(d/i/v)仅在 openDebug(true) 后输出，警告与错误总是输出
 */
public class LogUtils {
    private static final String TAG = "JYSDK";
    /**
     * volatile so a change made by openDebug on one thread is seen by logging calls on other
     * threads; off until enabled.
     */
    private static volatile boolean debug = false;

    public static void openDebug(boolean open) {
        debug = open;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
