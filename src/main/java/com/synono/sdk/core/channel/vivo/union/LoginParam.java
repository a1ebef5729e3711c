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
     * Keys match the constants above. handle ignores the result, so these values are only sent.
     */
    public void setLoginInfo(String openId, String token, String userName, String sk) {
        put("openId", openId);
        put("token", token);
        put("username", userName);
        put("sk", sk);
    }

    @Override
    public void handle(Context context, String result) {
    }
}
