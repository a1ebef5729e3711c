package com.synono.sdk.core.channel.vivo.union;

/**
 * Owner of a recharge result task.
 */
public class PayContext {
}
