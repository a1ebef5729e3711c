/*
 * Callback that receives a single integer result code.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface IntCallback {
    void onResult(int what);
}
