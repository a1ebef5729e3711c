/*
 * build and parseParams are near inverses: build percent-encodes each key and value with
 * UrlConstants.encodeUrl, while parseParams splits on "&" and "=" and decodes with URLDecoder as
 * UTF-8. buildUri is the same as build.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Appends parameters to a URL as an encoded query ("?" or "&" after what is there, also after a
 * "#" route) and reads them back.
 */
public class UriBuilder {

    public static String build(String base, Map params) {
        // A null base counts as empty, so the result starts with "?" when there are parameters and
        // is empty when there are none.
        StringBuilder builder = new StringBuilder(base == null ? "" : base);
        if (params != null) {
            // Example: with base "a?x=1" the first parameter is joined by "&", with base "a" by
            // "?"; a "?" anywhere in the base counts.
            boolean first = builder.indexOf("?") < 0;
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                builder.append(first ? '?' : '&').append(UrlConstants.encodeUrl(String.valueOf(key)))
                        .append('=').append(value == null ? "" : UrlConstants.encodeUrl(String.valueOf(value)));
                first = false;
            }
        }
        return builder.toString();
    }

    public static String buildUri(String base, Map params) {
        return build(base, params);
    }

    /** The decoded query parameters of a URL (the part after the first "?"); empty when none. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Example: "u?a=1&&b" gives a="1" and b="", the empty piece between "&&" being skipped; a
        // key that appears twice keeps its last value.
        for (String pair : url.substring(start + 1).split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // A pair that fails to decode is logged and skipped; the remaining pairs are still
                // parsed.
                Logger.warn("UriBuilder", "bad parameter " + pair);
            }
        }
        return params;
    }
}
