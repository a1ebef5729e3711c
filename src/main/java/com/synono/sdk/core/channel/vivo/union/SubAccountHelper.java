/*
 * Reports support whenever AppInfoUtil gives the companion package a version code above zero;
 * nothing else is checked.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * Sub-account sign-in is offered by the vivo companion app, so it is there when that app is.
 */
public class SubAccountHelper {
    public static boolean isSupported(Context context) {
        return AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE) > 0;
    }
}
