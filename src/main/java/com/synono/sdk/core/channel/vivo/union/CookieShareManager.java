/*
 * Shares cookies for .vivo.com.cn through ShareCookieStore, keyed by openId. updateShareCookie
 * stores a cookie string for a request's openId, and syncShareCookie reads it back and sets each
 * name=value pair in WebView's CookieManager before calling the callback. getInstance sets the
 * static appContext, so it must be called before any instance method.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CookieShareManager {

    /**
     * Shared by every caller and overwritten with the latest application context on each
     * getInstance call.
     */
    public static Context appContext;

    public static CookieShareManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return Holder.get();
    }

    public CookieShareManager() {
    }

    public static final class Holder {
        public static final CookieShareManager instance = new CookieShareManager();

        public static CookieShareManager get() {
            return instance;
        }
    }

    /**
     * Splits on ";" and then "=", keeping only items with exactly two parts: names are trimmed but
     * values are not, and a repeated name keeps the last value. "a=1; b=2;c;x=a=b;d=" gives {a=1,
     * b=2}, because split drops the empty trailing part of "d=".
     */
    public static Map parseCookies(String cookies) {
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(cookies)) {
            for (String item : cookies.split(";")) {
                if (!TextUtils.isEmpty(item)) {
                    String[] split = item.split("=");
                    if (split.length == 2) {
                        hashMap.put(split[0].trim(), split[1]);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns false without writing when the request is null, when its openId or info is empty, or
     * when the store throws.
     */
    public boolean updateShareCookie(LaunchRequest request, String info) {
        String openId = null;
        if (request != null) {
            openId = request.getOpenId();
        }
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(info)) {
            try {
                boolean writeCookies = ShareCookieStore.writeCookies(appContext, openId, info);
                // The returned value reflects the write only.
                ShareCookieStore.clearCookies(appContext, openId);
                return writeCookies;
            } catch (Exception e) {
                Logger.debug("CookieShareManager", "updateShareCookie failed error = " + e.toString());
                return false;
            }
        }
        return false;
    }

    public void syncShareCookie(CookieSyncCallback callback) {
        // With no callback the method does nothing, not even reading cookies.
        if (callback == null) {
            return;
        }
        String openId = null;
        // The openId comes from the account cookie on .vivo.com.cn; if that account has none, the
        // stored openId is used and recorded as the main openId, and with no account it stays
        // null.
        LaunchRequest account = UserParser.parseAccountInfo(".vivo.com.cn");
        if (account != null) {
            openId = account.getOpenId();
            if (TextUtils.isEmpty(openId)) {
                openId = ShareCookieStore.readOpenId(appContext);
                Logger.debug("CookieShareManager", "syncShareCookie other mainOpenId = " + openId);
                ActivityStateHolder.getInstance().setMainOpenId(openId);
            }
        }
        // With no openId the callback finishes at once and no cookie is set.
        if (TextUtils.isEmpty(openId)) {
            Logger.debug("CookieShareManager", "syncShareCookie mainOpenId is empty !");
            callback.onFinish();
            return;
        }
        try {
            String readCookies = ShareCookieStore.readCookies(appContext, openId);
            if (!TextUtils.isEmpty(readCookies)) {
                CookieManager.getInstance().setAcceptCookie(true);
                // Each stored pair is set again as a cookie on .vivo.com.cn.
                for (Map.Entry entry : (Set<Map.Entry>) parseCookies(readCookies).entrySet()) {
                    CookieManager.getInstance().setCookie(".vivo.com.cn", ((String) entry.getKey()) + "=" + ((String) entry.getValue()));
                }
                // flush writes cookies to storage and exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            Logger.error("CookieShareManager", "set cookie error = " + e.toString());
        } finally {
            // finally calls onFinish even when setting a cookie throws.
            callback.onFinish();
        }
    }

    public String getOpenId() {
        return ShareCookieStore.readOpenId(appContext);
    }
}
