/*
 * Implementers write only onResult; onChannelInfo forwards to it, so both readers can call the
 * same object.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Receives the channel text of the APK; "" when neither the package nor the server gives one.
 * The local reader calls it onChannelInfo, the network reader onResult: one callback.
 */
public interface ChannelInfoCallback {
    void onResult(String channelInfo);

    default void onChannelInfo(String channelInfo) {
        onResult(channelInfo);
    }
}
