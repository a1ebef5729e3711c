/*
 * Immutable triple set once in the constructor and exposed through plain getters; nothing is
 * checked, so any field may be null.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The account that pays: its open id, the game's user id (extuid) and the account token.
 */
public class UserSession {
    public final String openId;
    public final String extuid;
    public final String token;

    public UserSession(String openId, String extuid, String token) {
        this.openId = openId;
        this.extuid = extuid;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getExtuid() {
        return extuid;
    }

    public String getToken() {
        return token;
    }
}
