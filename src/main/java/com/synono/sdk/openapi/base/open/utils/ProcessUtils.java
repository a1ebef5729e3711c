/*
 * Finds the current process name and uses it for main-process checks and for keeping WebView data
 * apart. getProcessName uses Application.getProcessName on Android 9 and later; otherwise, or when
 * that returns null, it searches the running app processes for this pid.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

/**
 * 创建描述: 进程
 */
public class ProcessUtils {

    /**
     * @return 当前进程名，无法取得时为 null
     */
    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, hence the version check.
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list can be null, so it is checked before the loop.
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * @return 是否为主进程(进程名等于包名)；进程名无法取得时视为主进程
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // Example: for package a.b, process "a.b" is main and "a.b:push" is not.
        return name == null || name.equals(context.getPackageName());
    }

    /**
     * Android 9 起不同进程不能共用WebView数据目录，非主进程以进程名作为目录后缀。
     */
    public static void setWebDataDirectorySuffix(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isMainProcess(application)) {
            // setDataDirectorySuffix must run before any WebView is created in the process, or it
            // throws IllegalStateException, so this belongs early in Application startup.
            WebView.setDataDirectorySuffix(getProcessName(application));
        }
    }
}
