/*
 * Forwards each message to LogUtils at the matching level, prefixed with the shared tag in square
 * brackets. For example, tag "Pay" and message "ok" log "[Pay]ok". Until setLogTag is called the
 * brackets are empty.
 */
package com.synono.sdk.channel.library.helper;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

public class PlatformLogHelper {

    public static String LOG_TAG = "";

    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    public static void v(String msg) {
        // LOG_TAG is read at each call, so a tag change applies to all later messages at every
        // level.
        LogUtils.v(String.format("[%s]%s", LOG_TAG, msg));
    }

    public static void d(String msg) {
        LogUtils.d(String.format("[%s]%s", LOG_TAG, msg));
    }

    public static void i(String msg) {
        LogUtils.i(String.format("[%s]%s", LOG_TAG, msg));
    }

    public static void w(String msg) {
        LogUtils.w(String.format("[%s]%s", LOG_TAG, msg));
    }

    public static void e(String msg) {
        LogUtils.e(String.format("[%s]%s", LOG_TAG, msg));
    }
}
