/*
 * Converts strings to and from Base64 text with Android's Base64 class.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64加密解密
 */
public class Base64Util {
    /**
     * 字符串解码
     *
     * @param str 字符串
     * @return 解码结果
     */
    public static String decodeBase64(String str) {
        try {
            // Flag 0 is Base64.DEFAULT, and the decoded bytes become a String in the platform
            // default charset.
            return new String(Base64.decode(str.getBytes("UTF-8"), 0));
        } catch (UnsupportedEncodingException e) {
            Logger.info("Base64Util", "decodeToString exception: " + e.toString());
            // On an encoding error the input comes back unchanged, so the result alone does not
            // show a failure.
            return str;
        }
    }

    /**
     * 字符串编码
     *
     * @param str 字符串
     * @return 编码结果
     */
    public static String encodeBase64(String str) {
        try {
            // DEFAULT output is wrapped at 76 characters and ends with a newline.
            return Base64.encodeToString(str.getBytes("UTF-8"), 0);
        } catch (UnsupportedEncodingException e) {
            Logger.info("Base64Util", "encodeToString exception: " + e.toString());
            return str;
        }
    }
}
