/*
 * The game implements this and registers it through ActivityStateHolder.setAccountCallback, which
 * receives the login and cancel calls.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The game's listener for the vivo account: login (name, the game's open id, the token its server
 * verifies), logout and a cancelled login.
 */
public interface AccountLoginCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
