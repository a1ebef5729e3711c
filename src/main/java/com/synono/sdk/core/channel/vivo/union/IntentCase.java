package com.synono.sdk.core.channel.vivo.union;

/**
 * A registry case matched by intent.
 */
public class IntentCase {
}
