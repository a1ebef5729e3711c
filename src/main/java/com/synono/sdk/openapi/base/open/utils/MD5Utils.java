/*
 * Hashes the UTF-8 bytes of the input with MD5 and hex-encodes the 16-byte digest, two characters
 * per byte.
 */
package com.synono.sdk.openapi.base.open.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 创建描述: MD5
 */
public class MD5Utils {

    /**
     * @return 32位小写十六进制MD5
     */
    public static String getMD5Str(String str) {
        try {
            // A null str throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into its unsigned value, so -1 prints
                // "ff"; %02x keeps the leading zero, so 10 prints "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
