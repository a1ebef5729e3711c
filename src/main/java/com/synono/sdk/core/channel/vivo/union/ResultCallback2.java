package com.synono.sdk.core.channel.vivo.union;

/**
 * Result callback carrying a numeric code and a message.
 */
public interface ResultCallback2 {
    void onResult(int code, String message);
}
