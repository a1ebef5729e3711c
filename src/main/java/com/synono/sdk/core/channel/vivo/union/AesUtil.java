/*
 * Encrypts strings and decrypts bytes with AES-GCM under a key made from a string's raw bytes. The
 * output of encrypt is exactly the input decrypt expects, and any failure is rethrown unchecked as
 * the original exception.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM: each encryption takes a fresh random 12-byte IV, which leads the returned bytes, and
 * decrypt reads it from there.
 */
public class AesUtil {
    public static byte[] encrypt(String key, String content) {
        try {
            // getBytes uses the platform default charset, and the resulting key must be 16, 24 or
            // 32 bytes long or init throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE, and 128 is the tag length in bits.
            cipher.init(1, secretKeySpec, new GCMParameterSpec(128, iv));
            byte[] plain = content.getBytes("UTF-8");
            // The buffer holds the IV, then the ciphertext and its 16-byte tag; a 5-byte plaintext
            // gives 12 + 5 + 16 = 33 bytes.
            byte[] out = Arrays.copyOf(iv, iv.length + cipher.getOutputSize(plain.length));
            cipher.doFinal(plain, 0, plain.length, out, iv.length);
            return out;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static byte[] decrypt(String key, byte[] data) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is taken from the first 12 bytes.
            cipher.init(2, secretKeySpec, new GCMParameterSpec(128, data, 0, 12));
            // The data must hold at least the 12-byte IV plus the 16-byte tag, and a tag mismatch
            // from a wrong key or changed bytes throws.
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
