package com.synono.sdk.openapi.base.open.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 创建描述: 时间
 */
public class TimeUtils {

    /**
     * @return 当前时间戳(毫秒)
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * @param timeMillis 时间戳(毫秒)
     * @return 日期 yyyy-MM-dd
     */
    public static String timeMillisTransformDateByDay(long timeMillis) {
        // A new SimpleDateFormat per call, since that class is not thread-safe; the default time
        // zone is used, so one timestamp can fall on different days on different devices.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }
}
