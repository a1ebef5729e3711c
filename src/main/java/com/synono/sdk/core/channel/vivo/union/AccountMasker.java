/*
 * Masks an account name for display, picking a rule by whether AccountValidator treats it as an
 * email, a phone number or neither; null or empty input yields an empty string.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

/**
 * 账号脱敏逻辑
 */
public class AccountMasker {

    /**
     * 账号脱敏逻辑
     *
     * @param userName 账号
     * @return 结果
     */
    public static String maskAccount(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        if (AccountValidator.isEmail(userName)) {
            String[] split = userName.split("@");
            int length = split[0].length();
            if (length <= 3) {
                return userName;
            }
            return split[0].substring(0, length - 3 > 4 ? 4 : length - 3) + "**" + split[0].substring(split[0].length() - 1) + "@" + split[1];
        } else if (AccountValidator.isPhone(userName)) {
            // "13812345678" becomes "138****5678"; the input must be at least seven characters
            // long.
            return userName.substring(0, 3) + "****" + userName.substring(7);
        } else {
            int length = userName.length();
            if (length > 3) {
                // "abcde" has length 5, so it keeps 2 characters and gives "ab**e".
                return userName.substring(0, length - 3 > 4 ? 4 : length - 3) + "**" + userName.substring(userName.length() - 1);
            }
            if (length == 3) {
                return userName.substring(0, 1) + "*" + userName.substring(userName.length() - 1);
            }
            // A single character is returned unchanged, and "ab" becomes "a*".
            if (length != 2) {
                return userName;
            }
            return userName.substring(0, 1) + "*";
        }
    }

}
