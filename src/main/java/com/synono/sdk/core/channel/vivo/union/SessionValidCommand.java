/*
 * Parameterless command that only passes its fixed code to the BaseParam constructor.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Tells the companion app that the session is still valid; carries no parameters.
 */
public class SessionValidCommand extends BaseParam {
    public SessionValidCommand() {
        super(12);
    }
}
