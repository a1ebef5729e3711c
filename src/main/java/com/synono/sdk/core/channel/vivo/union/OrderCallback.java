/*
 * Single-method callback that receives one pay order as LaunchParams.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface OrderCallback {
    void onOrder(LaunchParams order);
}
