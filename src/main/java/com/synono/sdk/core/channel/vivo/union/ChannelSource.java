/*
 * Holds a context that resolve reads null-safely, so a missing source gives a null context instead
 * of an exception.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * Where a channel result comes from; resolved to its context when the result is handed on.
 */
public class ChannelSource {
    public Context context;

    public static Context resolve(ChannelSource source) {
        return source == null ? null : source.context;
    }
}
