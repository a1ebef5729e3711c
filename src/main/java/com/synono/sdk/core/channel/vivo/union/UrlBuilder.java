/*
 * Adds to UriBuilder a helper that writes device and client fields into a caller's map, and one
 * that cuts a URL down to scheme, host and path.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Map;

/**
 * UriBuilder under its other name, with the common request parameters and the Referer.
 */
public class UrlBuilder extends UriBuilder {

    public static String appendParams(String base, Map params) {
        return build(base, params);
    }

    /** Adds the device and client facts every request carries. */
    public static void addCommonParams(Context context, Map params) {
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("an", Build.VERSION.RELEASE);
        params.put("pn", context.getPackageName());
        params.put("sdkVersion", AppInfoUtil.getSdkVersion(context));
        // A fresh millisecond timestamp on every call.
        params.put("t", String.valueOf(System.currentTimeMillis()));
    }

    /** The page a request comes from, without its query or route: scheme, host and path. */
    public static String buildReferer(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }
}
