/*
 * One method gives the outcome as a numeric code and a text message together.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Result callback carrying a numeric code and a message.
 */
public interface CodeMessageCallback {
    void onResult(int code, String message);
}
