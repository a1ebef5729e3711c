/*
 * Returns the app's display label as a string, read from its application info through the package
 * manager.
 */
package com.synono.sdk.core.ad.helper;

import android.content.Context;

/**
 * 广告应用信息辅助类
 */
public class AppHelper {

    /**
     * @return 应用在系统中显示的名称
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
