/*
 * Receives one of two outcomes; on failure the int is the code of the failed check.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Outcome of the pre-cashier authentication.
 */
public interface AuthenticListener {
    void onSuccess();

    void onFailed(int code);
}
