package com.synono.sdk.core.channel.vivo.union;

/**
 * OrderResultInfo under its other name; every built result is one.
 */
public class PayResult extends OrderResultInfo {
}
