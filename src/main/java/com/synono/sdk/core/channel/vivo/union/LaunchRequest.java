/*
 * Setters write into the inherited map under the keys LoginResult reads, so setOpenId feeds
 * getOpenId and setVivoToken feeds getToken.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.Map;

/**
 * The account read from the account page's cookies, as a login result with its parameters.
 */
public class LaunchRequest extends LoginResult {

    public void setPhone(String phone) {
        params.put("phone", phone);
    }

    public void setOpenId(String openId) {
        params.put("openId", openId);
    }

    /**
     * openToken is kept apart from vivoToken; only vivoToken is read as the token by LoginResult.
     */
    public void setOpenToken(String openToken) {
        params.put("openToken", openToken);
    }

    public void setVivoToken(String vivoToken) {
        params.put("vivoToken", vivoToken);
    }

    public void setVivoOpenId(String vivoOpenId) {
        params.put("vivoOpenId", vivoOpenId);
    }

    public String getPhone() {
        return params.get("phone");
    }

    public String getOpenToken() {
        return params.get("openToken");
    }

    /**
     * The live map is returned; writes through it change the account.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
