/*
 * Adds the shared request fields to the given map through UrlBuilder.addCommonParams, changing the
 * map in place.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import java.util.Map;

public class CommonParamUtil {

    public static void fill(Map params, Context context) {
        UrlBuilder.addCommonParams(context, params);
    }
}
