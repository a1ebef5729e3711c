/*
 * Builds a request signature from parameter values. Map values are URL-decoded, sorted as strings,
 * joined with a colon before each one, and stripped of 4-byte UTF-8 sequences. The result is
 * passed to Wave.waveStringNet, prefixed with 2| and URL-encoded. Map keys never enter the
 * signature, and a null map, a null argument or an error while signing gives an empty string
 * instead of an exception.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import com.vivo.unionsdk.Wave;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaveSignUtils {
    /**
     * 传入cookie 的map构造sign
     */
    public static String buildSignFromMap(Context context, HashMap<String, String> cookiesParams) {
        String sign = "";
        if (cookiesParams == null) {
            Logger.error("WaveForCookies", "cookiesParams is null", new Throwable());
            return sign;
        }
        ArrayList<String> list = mapToValues(cookiesParams, true);
        sign = buildSignFromList(context, list);
        return sign;
    }

    /**
     * Null values become empty strings, and a value that fails to decode is kept as it is. A null
     * or empty map gives an empty list, which buildSignFromList turns into an empty sign.
     */
    public static ArrayList<String> mapToValues(HashMap<String, String> map, boolean needDecode) {
        ArrayList<String> values = new ArrayList<String>();
        if (map != null && !map.isEmpty()) {
            String value;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (needDecode) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    /**
     * 对参数值列表排序后计算sign
     */
    public static String buildSignFromList(Context context, ArrayList<String> list) {
        String sign = "";
        if (list != null && list.size() > 0) {

            // Sorts the caller's list in place, so values enter the sign in natural string order
            // whatever the map's iteration order; for example, values b and a are signed as :a:b.
            Collections.sort(list);

            String[] params = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                params[i] = list.get(i);
            }
            sign = buildSign(context, (Object[]) params);
        }
        return sign;
    }

    /**
     * 传入要参与sign计算的变量来计算sign
     */
    public static String buildSign(Context context, Object... params) {
        if (context == null || params == null) {
            Logger.error("WaveForCookies", "getSign  params contains null!");
            return "";
        }
        try {
            StringBuffer sb = new StringBuffer();
            if (params != null) {
                // A null element adds an empty field, so the number of colons always equals the
                // number of params.
                for (Object p : params) {
                    String pStr = p == null ? "" : p.toString();
                    sb.append(":");
                    sb.append(pStr);
                }
            }
            String sig = Wave.waveStringNet(stripSupplementaryChars(sb.toString()));
            // The prefix is added before URL encoding, so the | appears as %7C in the returned
            // string.
            sig = "2|" + sig;
            return URLEncoder.encode(sig, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * 去除emoji表情
     */
    public static String stripSupplementaryChars(String text) {
        String result = "";
        try {
            List<Byte> keptBytes = new ArrayList<Byte>();
            byte[] sourceBytes = text.getBytes("utf-8");
            int i = 0;
            for (int j = sourceBytes.length; i < j; ++i) {
                // A byte whose top five bits are 11110 (0xF0 to 0xF7) starts a 4-byte UTF-8
                // sequence, which encodes a code point above U+FFFF such as most emoji; that byte
                // and the next three are dropped. Example: a followed by U+1F600 encodes as 61 F0
                // 9F 98 80 and leaves only 61. A lead byte with fewer than three bytes after it is
                // kept.
                if (((0xF8 & sourceBytes[i]) == 240) && (j - i >= 4)) {
                    i += 3;
                } else {
                    keptBytes.add(Byte.valueOf(sourceBytes[i]));
                }
            }
            byte[] bytes = new byte[keptBytes.size()];
            for (int k = 0; k < keptBytes.size(); k++) {
                bytes[k] = keptBytes.get(k);
            }
            result = new String(bytes, "utf-8");
        } catch (Exception e) {
            // If encoding or decoding throws, the error is logged and an empty string is returned.
            Logger.error("WaveForCookies", e.getMessage(), new Throwable());
        }
        return result;

    }
}
