/*
 * Holds three service hosts, endpoint URLs built from them, and UTF-8 URL encode and decode
 * helpers that return an empty string for empty input or on failure.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlConstants {

    /**
     * Hosts are mutable statics, but the final URLs below are built once at class load, so
     * changing a host afterwards does not change them.
     */
    public static String PAY_HOST = "https://pay.vivo.com.cn";
    public static String JOINT_HOST = "https://joint.vivo.com.cn";
    public static String JOINT_ACCOUNT_HOST = "https://joint-account.vivo.com.cn";

    public static final String CHANNEL_REPORT_URL = PAY_HOST + "/vcoin/reportchannelinfo";
    public static final String COMMON_CONFIG_URL = JOINT_HOST + "/base/commonConfig";
    public static final String QUERY_NOT_REPORT_URL = PAY_HOST + "/prop/queryNotReport";
    public static final String PROP_REPORT_URL = PAY_HOST + "/prop/report";
    public static final String GAME_LOGIN_URL = JOINT_ACCOUNT_HOST + "/account-event/union/game-login";
    public static final String GAME_ECHO_URL = JOINT_ACCOUNT_HOST + "/account-event/union/game-echo";

    /**
     * Uses form encoding, so spaces become '+' and reserved characters become percent escapes; for
     * example "a b&c" gives "a+b%26c".
     */
    public static String encodeUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String encoded = "";
        try {
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static String decodeUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Malformed input, such as a lone '%', makes URLDecoder throw IllegalArgumentException,
        // which is caught here, so an empty string is returned.
        String decoded = "";
        try {
            decoded = URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
