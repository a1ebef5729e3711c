/*
 * Request parameter with code 16 that carries the login fields openId, token, username and sk as
 * string entries; results passed to handle are ignored.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

public class LoginParam extends BaseParam {
    public static final String OPEN_ID_KEY = "openId";
    public static final String TOKEN_KEY = "token";
    public static final String USERNAME_KEY = "username";
    public static final String SK_KEY = "sk";

    public LoginParam() {
        super(16);
    }

    /**
     * Each argument is stored under its own key exactly as given.
     */
    public void setLoginInfo(String openId, String token, String userName, String sk) {
        put(OPEN_ID_KEY, openId);
        put(TOKEN_KEY, token);
        put(USERNAME_KEY, userName);
        put(SK_KEY, sk);
    }

    @Override
    public void handle(Context context, String result) {
    }
}
