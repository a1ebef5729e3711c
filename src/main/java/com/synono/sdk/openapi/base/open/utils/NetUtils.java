/*
 * Answers connectivity questions through ConnectivityManager's NetworkInfo. isNetworkAvailable and
 * isWifi look at the active network, while isMobileConnected and isWifiConnected ask about one
 * network type whether or not it is the active one. A missing ConnectivityManager or NetworkInfo
 * always gives false.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 创建描述: 网络状态
 */
public class NetUtils {

    private static NetworkInfo activeNetwork(Context context) {
        // These calls need the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static NetworkInfo network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkInfo(type);
    }

    /**
     * @return 有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 当前活动网络是WiFi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks the type only, without asking isConnected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return 移动数据已连接
     */
    public static boolean isMobileConnected(Context context) {
        // Can be true while WiFi is the active network, since it asks about the mobile network on
        // its own.
        NetworkInfo info = network(context, ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /**
     * @return WiFi已连接
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = network(context, ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }
}
