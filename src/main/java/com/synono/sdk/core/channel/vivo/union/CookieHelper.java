/*
 * Moves account and device data between the WebView CookieManager store and the SDK. The read
 * methods split a URL's cookie string into name/value pairs for LaunchRequest and UserSession. The
 * write methods build a map of device ids, account values and a signature, and store each entry as
 * a separate cookie with path /. sendDeviceReport drives the write path through
 * syncAccountCookies, and clearCookies empties the whole store.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    private static final String TAG = "CookieHelpers";
    private static final String USE_IMEI = "com.vivo.unionsdk.IS_LOGIN";

    /**
     * vvc_s is put last because buildSignFromMap signs the map as it stands at that moment; an
     * entry added after that step would not be covered by the signature.
     */
    public static HashMap buildSignedParams(Context context, String token, String openId) {
        HashMap hashMap = new HashMap();
        putDeviceIds(hashMap, context);
        hashMap.put("vvc_u", UrlConstants.encodeUrl(DeviceInfo.getSerialNo()));
        hashMap.put("vvc_model", UrlConstants.encodeUrl(DeviceInfo.getSysId()));
        hashMap.put("vvc_openid", UrlConstants.encodeUrl(openId));
        hashMap.put("vvc_r", UrlConstants.encodeUrl(token));
        hashMap.put("vvc_elapsedtime", UrlConstants.encodeUrl(String.valueOf(SystemClock.elapsedRealtime())));
        hashMap.put("vvc_s", WaveSignUtils.buildSignFromMap(context, hashMap));
        return hashMap;
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * setOpenId gets vvf_subopenid and setVivoOpenId gets the iqoo openid cookie; any absent
     * cookie leaves its field null.
     */
    public static LaunchRequest parseAccountInfo(String url) {
        Map<String, String> map = parseCookies(url);
        String vivoToken = map.get("vivo_account_cookie_iqoo_vivotoken");
        String openToken = map.get("vvf_opentoken");
        String subOpenId = map.get("vvf_subopenid");
        String phone = map.get("vvf_phone");
        String openId = map.get("vivo_account_cookie_iqoo_openid");
        // openToken, phone and vivoToken are logged as *** when present and as an empty string
        // otherwise, so only their presence shows.
        Logger.debug(TAG, "openid:" + subOpenId
                + "  openToken:" + (TextUtils.isEmpty(openToken) ? "" : "***")
                + "  phone:" + (TextUtils.isEmpty(phone) ? "" : "***")
                + "  vivoToken:" + (TextUtils.isEmpty(vivoToken) ? "" : "***"));
        LaunchRequest request = new LaunchRequest();
        request.setPhone(phone);
        request.setOpenId(subOpenId);
        request.setOpenToken(openToken);
        request.setVivoToken(vivoToken);
        request.setVivoOpenId(openId);
        return request;
    }

    public static UserSession readAccountInfo(String url) {
        Map<String, String> map = parseCookies(url);
        return new UserSession(map.get("vivo_account_cookie_iqoo_openid"), map.get("vvf_subopenid"), map.get("vivo_account_cookie_iqoo_vivotoken"));
    }

    public static void sendDeviceReport(Context context, String url) {
        if (context == null || !UrlDomainChecker.isTrustedDomain(url)) {
            return;
        }
        HashMap map = new HashMap();
        // If the sync succeeds it has already written the signed params, so map only gets the
        // fields below. With the checks above passed, the sync fails only on an empty cookie, and
        // then params signed with a null token and openId are written here as well.
        if (!syncAccountCookies(context, url)) {
            map = buildSignedParams(context, null, null);
        }
        map.put("vvc_av", String.valueOf(Build.VERSION.SDK_INT));
        map.put("vvc_an", Build.VERSION.RELEASE);
        map.put("vvc_pn", context.getPackageName());
        // A packageName query parameter overrides the host package; for example,
        // ...?packageName=com.a.b sets vvc_pn to com.a.b.
        if (!TextUtils.isEmpty(url) && url.contains("packageName")) {
            Map query = UriBuilder.parseParams(url);
            if (query != null && query.containsKey("packageName")) {
                map.put("vvc_pn", query.get("packageName"));
            }
        }
        map.put("vvc_origin", String.valueOf(0));
        map.put("vvc_sdkversion", PackageUtils.getSdkVersion(context));
        map.put("vvc_channel_info", ActivityTracker.getInstance().getChannelInfo());
        map.put("vvc_is_vivo", PackageUtils.isVivoDevice() ? "1" : "0");
        map.put("vvc_sdk_support", "1");
        setCookies(".vivo.com.cn", map);
    }

    /**
     * The aaid, oaid and vaid fields are set only on API 28 and above, as empty strings when
     * DeviceInfo returns null. vvc_imei is set only when the context is non-null and its USE_IMEI
     * preference is true.
     */
    public static void putDeviceIds(HashMap hashMap, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            RequestClient.RequestResult deviceIds = DeviceInfo.getDeviceIds(context);
            if (deviceIds != null) {
                hashMap.put("vvc_aaid", UrlConstants.encodeUrl(deviceIds.getAaid()));
                hashMap.put("vvc_oaid", UrlConstants.encodeUrl(deviceIds.getOaid()));
                hashMap.put("vvc_vaid", UrlConstants.encodeUrl(deviceIds.getVaid()));
            } else {
                hashMap.put("vvc_aaid", "");
                hashMap.put("vvc_oaid", "");
                hashMap.put("vvc_vaid", "");
            }
        }
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USE_IMEI, false)) {
            hashMap.put("vvc_imei", UrlConstants.encodeUrl(DeviceInfo.getImei(context)));
        }
    }

    /**
     * Never returns null. Each item must split on '=' into exactly two parts: " b=2" gives key b
     * and value 2, because only the key is trimmed. "t=a=b" and "x=" are both skipped, the latter
     * because split drops trailing empty strings. A repeated name keeps its last value.
     */
    public static Map parseCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return hashMap;
        }
        for (String item : cookie.split(";")) {
            if (!TextUtils.isEmpty(item)) {
                String[] split = item.split("=");
                if (split.length == 2) {
                    hashMap.put(split[0].trim(), split[1]);
                }
            }
        }
        return hashMap;
    }

    /**
     * A null domain or a null or empty map writes nothing. Otherwise each entry is written as
     * name=value;path=/; for the domain, so a null value becomes the text null.
     */
    public static void setCookies(String domain, Map<String, String> map) {
        if (domain == null || map == null || map.size() <= 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            cookieManager.setCookie(domain, entry.getKey() + "=" + entry.getValue() + ";path=/;");
        }
    }

    /**
     * Returns true only after writing, which needs a context, a trusted URL and a stored cookie.
     * The token and openId are extracted with the same two-part rule as parseCookies and default
     * to empty strings.
     */
    public static boolean syncAccountCookies(Context context, String url) {
        if (context == null || !UrlDomainChecker.isTrustedDomain(url)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String vivoToken = "";
        String openId = "";
        for (String item : cookie.split(";")) {
            if (!TextUtils.isEmpty(item)) {
                String[] split = item.split("=");
                if (split.length == 2) {
                    if (TextUtils.equals(split[0].trim(), "vivo_account_cookie_iqoo_vivotoken")) {
                        vivoToken = split[1];
                    } else if (TextUtils.equals(split[0].trim(), "vivo_account_cookie_iqoo_openid")) {
                        openId = split[1];
                    }
                }
            }
        }
        // Writes to the shared domain when the URL contains it, and otherwise to the URL itself.
        String domain = url.contains(".vivo.com.cn") ? ".vivo.com.cn" : url;
        setCookies(domain, buildSignedParams(context, vivoToken, openId));
        return true;
    }

    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies takes an optional completion callback, passed as null here; flush then
        // writes the store to persistent storage.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }
}
