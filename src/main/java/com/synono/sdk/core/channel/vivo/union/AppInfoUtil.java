/*
 * Static helpers of the SDK. setAppInfo stores the application context and the debug flag, which
 * isFirstParty and isDebugBuild read later; until it runs, isFirstParty is false. The rest read
 * installed versions, parse config text with fallbacks and open a URL in another app.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * App and package facts of the channel client (PackageUtils shares these under its own name).
 */
public class AppInfoUtil {
    public static final String SDK_VERSION = "1.3.3";
    public static Context context;
    public static boolean debug;

    /** Records the game's context and the debug switch given to initSdk. */
    public static void setAppInfo(Context appContext, boolean isDebug) {
        // Keeping the application context instead of the passed one means the static field never
        // holds an activity.
        context = appContext.getApplicationContext();
        debug = isDebug;
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    /** The installed version code of a package, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Any failure, including a package that is not installed, falls through to 0.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isDebugBuild() {
        return debug;
    }

    /** A game of vivo's own: its package is under com.vivo. */
    public static boolean isFirstParty() {
        return context != null && context.getPackageName().startsWith("com.vivo.");
    }

    public static int getInt(String value, int defaultValue) {
        try {
            // Null, blank or non-numeric text gives the default, since every exception is caught;
            // surrounding spaces are allowed, so " 12 " gives 12.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String value, boolean defaultValue) {
        // Only null or empty text takes the default; any other text that is not "true" in some
        // case gives false, so "yes" is false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-activity context such as the application one;
            // when no app can open the URL the error is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AppInfoUtil", "openUrl " + url, e);
        }
    }
}
