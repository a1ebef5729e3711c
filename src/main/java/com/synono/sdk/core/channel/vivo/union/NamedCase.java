/*
 * Holds only an immutable name given at construction, read back with getName.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A registry case known by its component name.
 */
public class NamedCase {
    public final String name;

    public NamedCase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
