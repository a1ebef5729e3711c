/*
 * Mutable holder with one public field for the PluginManager and no checks.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The plugin manager a queued request belongs to.
 */
public class SdkContext {
    public PluginManager sdk;
}
