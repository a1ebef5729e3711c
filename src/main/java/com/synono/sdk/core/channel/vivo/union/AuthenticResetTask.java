/*
 * Runs one second after startAuthentic begins and clears the flag, whether or not that flow has
 * finished.
 */
package com.synono.sdk.core.channel.vivo.union;

// 复位认证中标记，允许再次触发认证
public class AuthenticResetTask implements Runnable {

    public final AuthenticManager owner;

    public AuthenticResetTask(AuthenticManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AuthenticManager.setAuthenticating(owner, false);
    }
}
