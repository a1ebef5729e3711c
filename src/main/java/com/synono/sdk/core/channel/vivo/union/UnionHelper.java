package com.synono.sdk.core.channel.vivo.union;

/**
 * Marks the union side of an authentication run.
 */
public class UnionHelper {
}
