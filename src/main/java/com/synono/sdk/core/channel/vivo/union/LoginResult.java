/*
 * Both getters read the shared map and give null until the keys "openId" and "vivoToken" are put.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

/**
 * A logged-in vivo account: the game's open id and the account token (kept in the account's
 * parameter map, which LaunchRequest fills).
 */
public class LoginResult {
    public final HashMap<String, String> params = new HashMap<>();

    public String getOpenId() {
        return params.get("openId");
    }

    public String getToken() {
        return params.get("vivoToken");
    }
}
