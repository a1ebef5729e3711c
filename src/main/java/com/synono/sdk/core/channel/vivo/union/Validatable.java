/*
 * One-method contract; each implementer decides what makes it valid.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface Validatable {
    boolean isValid();
}
