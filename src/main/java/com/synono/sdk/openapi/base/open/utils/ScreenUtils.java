/*
 * Both getters read getRealMetrics of the default display, which counts the full display including
 * system bars. Each call fills a new DisplayMetrics, and width and height follow the current
 * rotation.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 创建描述: 屏幕尺寸(包含虚拟导航栏)
 */
public class ScreenUtils {

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getHasVirtualWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    public static int getHasVirtualHight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }
}
