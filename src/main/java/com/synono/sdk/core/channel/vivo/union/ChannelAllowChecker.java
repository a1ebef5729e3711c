/*
 * Posts the channel info and package name to the allow-channel endpoint. The reply is parsed as a
 * boolean and passed to the callback through an adapter.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

public class ChannelAllowChecker {
    public static void checkChannelAllowed(String packageName, String channelInfo, ActivityTracker.AllowCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelInfo", channelInfo);
        params.put("appPackage", packageName);
        HttpRequestHelper.post("https://joint.vivo.com.cn/ops/allowChannelInfo", params, new AuthCallbackAdapter(callback), new BoolResponseParser());
    }
}
