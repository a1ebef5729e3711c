package com.synono.sdk.core.channel.vivo.union;

/**
 * Receives an outcome as a success flag plus code and message strings.
 */
public interface ResultCallback {
    void onResult(boolean success, String code, String message);
}
