/*
 * Two static regex checks that return false for null: an e-mail needs at least one dotted domain
 * part, and a phone is 1 followed by exactly ten digits.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.regex.Pattern;

/**
 * Tells e-mail addresses and mainland mobile numbers apart.
 */
public class AccountValidator {
    public static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
