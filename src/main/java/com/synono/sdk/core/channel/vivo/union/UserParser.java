/*
 * Adds one alias that passes the URL to CookieHelper.parseAccountInfo unchanged.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * CookieHelper under its other name.
 */
public class UserParser extends CookieHelper {

    /** The account whose cookies are set for the URL. */
    public static LoginResult getLoginResult(String url) {
        return parseAccountInfo(url);
    }
}
