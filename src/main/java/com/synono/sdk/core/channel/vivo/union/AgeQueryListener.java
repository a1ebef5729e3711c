/*
 * An implementation receives either a result carrying an age or an error code.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Receives the outcome of a status query: success with age, or an error code.
 */
public interface AgeQueryListener {
    void onResult(boolean isSuccess, int age);

    void onError(int errorCode);
}
