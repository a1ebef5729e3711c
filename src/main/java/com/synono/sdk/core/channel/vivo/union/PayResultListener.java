package com.synono.sdk.core.channel.vivo.union;

/**
 * PayCallback under the name its callers use.
 */
public interface PayResultListener extends PayCallback {
}
