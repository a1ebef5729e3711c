package com.synono.sdk.core.channel.vivo.union;

/**
 * Owner of an order result task.
 */
public class PayNotifier {
}
