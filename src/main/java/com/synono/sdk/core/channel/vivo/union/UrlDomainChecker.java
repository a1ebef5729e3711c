/*
 * Decides whether a URL points at a host under a fixed set of domain suffixes. isTrustedDomain
 * checks the scheme, supplies the suffix list and turns parse errors into false. isTrustedHost
 * escapes characters that java.net.URI rejects using encodeUrl, extracts the host, and matches
 * suffixes only at dot boundaries.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlDomainChecker {
    public static final HashMap<Character, String> ENCODED_CHARS = new HashMap<Character, String>();

    static {
        ENCODED_CHARS.put('|', "%7C");
        ENCODED_CHARS.put('>', "%3E");
        ENCODED_CHARS.put('<', "%3C");
        ENCODED_CHARS.put('%', "%25");
        ENCODED_CHARS.put('{', "%7B");
        ENCODED_CHARS.put('}', "%7D");
        ENCODED_CHARS.put('^', "%5E");
        ENCODED_CHARS.put('`', "%60");
        ENCODED_CHARS.put(' ', "%20");
        ENCODED_CHARS.put('\"', "%22");
    }

    /**
     * Replaces each character found in ENCODED_CHARS with its percent escape so that java.net.URI
     * can parse the string. Because '%' itself becomes %25, any escapes already in the URL are
     * escaped again.
     */
    public static String encodeUrl(String url) {
        StringBuilder encodedUrl = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (ENCODED_CHARS.containsKey(c)) {
                encodedUrl.append(ENCODED_CHARS.get(c));
            } else {
                encodedUrl.append(c);
            }
        }
        return encodedUrl.toString();
    }

    public static boolean isTrustedDomain(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        // http URLs pass this check, but isTrustedHost accepts only https, so they still return
        // false.
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return false;
        ArrayList<String> trustedDomain = new ArrayList<String>();
        trustedDomain.add(".vivo.com.cn");
        trustedDomain.add(".vivo.com");
        try {
            return isTrustedHost(url, trustedDomain);
        } catch (Exception e) {
            Logger.error("DomainChecker", "isTrustedDomain", e);
            return false;
        }
    }

    public static boolean isTrustedHost(String url, ArrayList<String> trustedDomain) throws URISyntaxException {
        if (!url.startsWith("https://"))
            return false;

        String newUrl = encodeUrl(url);
        URI uri = new URI(newUrl);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host))
            return false;
        // The leading dot makes matching stop at label boundaries. For example, pay.vivo.com
        // becomes .pay.vivo.com and matches .vivo.com, while xvivo.com becomes .xvivo.com and does
        // not.
        host = "." + host;
        for (String domain : trustedDomain) {
            if (!domain.startsWith("."))
                domain = "." + domain;

            // The length check rejects a list entry that is only a dot.
            if (host.endsWith(domain) && domain.length() >= 2)
                return true;
        }
        return false;
    }
}
