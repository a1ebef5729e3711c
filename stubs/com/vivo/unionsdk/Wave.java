package com.vivo.unionsdk;

import java.security.MessageDigest;

/**
 * Stand-in for vivo's native signing class {@code com.vivo.unionsdk.Wave} (outside code, not on
 * any public repository). Its real signing is not rebuilt: {@link #waveStringNet} signs with a
 * SHA-256 digest of its input, so signatures are stable but no vivo server would accept them.
 */
public class Wave {
    private static boolean loaded;

    /** Loads the signer; the stand-in only records that it is ready. */
    public static void a() {
        loaded = true;
    }

    public static String waveStringNet(String input) {
        if (!loaded) {
            a();
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(input.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
