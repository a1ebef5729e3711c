/*
 * Holds three DbEntry references, each null until a caller assigns it.
 */
package com.synono.sdk.core.channel.vivo.union;

public class DbTriple {

    public DbEntry primary;
    public DbEntry secondary;
    public DbEntry tertiary;
}
