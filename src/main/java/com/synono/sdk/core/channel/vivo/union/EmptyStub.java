/*
 * Declares an empty class with no fields or methods.
 */
package com.synono.sdk.core.channel.vivo.union;

public class EmptyStub {
}
