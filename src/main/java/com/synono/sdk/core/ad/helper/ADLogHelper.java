/*
 * Holds one shared ADLogListener that the ad models fetch to report load events, and offers static
 * shortcuts that forward messages to LogUtils.
 */
package com.synono.sdk.core.ad.helper;

import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 广告对外输出日志辅助类
 */
public class ADLogHelper {

    public static volatile ADLogHelper helper = new ADLogHelper();
    /**
     * Starts null; the models' pre-load listeners check for null and skip reporting until a
     * listener is set here.
     */
    public ADLogListener adLogListener;

    public static ADLogHelper getInstance() {
        return helper;
    }

    /**
     * 设置广告Log监听
     */
    public void setAdLogListener(ADLogListener adLogListener) {
        this.adLogListener = adLogListener;
    }

    /**
     * 获取广告Log监听
     */
    public ADLogListener getAdLogListener() {
        return adLogListener;
    }

    public static void v(String msg) {
        LogUtils.v(msg);
    }

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void i(String msg) {
        LogUtils.i(msg);
    }

    public static void w(String msg) {
        LogUtils.w(msg);
    }

    public static void e(String msg) {
        LogUtils.e(msg);
    }

}
