/*
 * Serves as the callback of the device id load: the loaded result is ignored, and the stored
 * context, package and callback go on to NetChannelReader.requestChannelInfo, which asks the
 * server.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * Asks the server for the channel once the device ids are loaded.
 */
public class ChannelInfoTask implements RequestClient.RequestCallback {
    public final Context context;
    public final String packageName;
    public final ChannelInfoCallback callback;

    public ChannelInfoTask(Context context, String packageName, ChannelInfoCallback callback) {
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void onResult(RequestClient.RequestResult result) {
        NetChannelReader.requestChannelInfo(context, packageName, callback);
    }
}
