/*
 * Groups two status code constants, pending and retry.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ResultCodes {
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_RETRY = 4;
}
