/*
 * Adds nothing: success and error take the OnlineCallback path to the same manager.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Answer of the anti-addiction poll; handled as the online answer.
 */
public class EchoCallback extends OnlineCallback {
    public EchoCallback(AntiAddictionManager manager) {
        super(manager);
    }
}
