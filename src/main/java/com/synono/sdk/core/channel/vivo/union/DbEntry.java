package com.synono.sdk.core.channel.vivo.union;

/**
 * One stored entry of a DbTriple.
 */
public class DbEntry {
}
