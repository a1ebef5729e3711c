/*
 * Answers device and process questions on top of the inherited package facts: a manufacturer or
 * brand match, the name of the current process, and the device model.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Device and process facts; the package facts are AppInfoUtil's.
 */
public class PackageUtils extends AppInfoUtil {

    /**
     * True when either Build.MANUFACTURER or Build.BRAND matches the string, ignoring case, so a
     * device whose brand matches but whose manufacturer differs still counts.
     */
    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivoDevice() {
        return isVivoMobile();
    }

    /**
     * Looks for the running process whose pid is this process's pid. If the list is unavailable or
     * has no match, it falls back to Application.getProcessName on API 28 and later, and returns
     * null on older releases.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    public static String getSysId() {
        // A model name shared by every device of that model, not a per-device identifier.
        return Build.MODEL;
    }

    public static void onDialogButtonClick() {
        Logger.debug("PackageUtils", "dialog button clicked");
    }
}
