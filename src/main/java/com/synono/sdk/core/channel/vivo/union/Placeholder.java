/*
 * Final class with no members beyond the implicit constructor.
 */
package com.synono.sdk.core.channel.vivo.union;

public final class Placeholder {
}
