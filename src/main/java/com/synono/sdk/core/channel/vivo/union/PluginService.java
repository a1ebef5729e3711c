/*
 * Abstract base for a companion-app connection, with a callback that reports the bind outcome as
 * an int.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A connection to the vivo companion app's service.
 */
public abstract class PluginService {
    public interface Callback {
        void onAuthResult(int resultCode);
    }
}
