/*
 * Static helpers over one private SharedPreferences file holding a single openId entry plus one
 * cookies_<openId> entry per account written so far.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the account cookies of the last logged-in account, by open id, so a later login can
 * start from them.
 */
public class ShareCookieStore {
    private static final String OPEN_ID = "openId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vivo_union_share_cookie", Context.MODE_PRIVATE);
    }

    public static boolean writeCookies(Context context, String openId, String cookies) {
        // commit writes synchronously and returns whether it succeeded; the stored open id is
        // replaced each time, while other accounts' cookie entries stay until clearCookies runs.
        return prefs(context).edit().putString(OPEN_ID, openId).putString("cookies_" + openId, cookies).commit();
    }

    /** Drops the cookies of every account but the given one. */
    public static void clearCookies(Context context, String keepOpenId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : prefs(context).getAll().keySet()) {
            // An entry goes only when it has the cookies_ prefix and is not the kept account's
            // key, so the openId entry itself always survives.
            if (key.startsWith("cookies_") && !key.equals("cookies_" + keepOpenId)) {
                editor.remove(key);
            }
        }
        // apply writes asynchronously and reports no result.
        editor.apply();
    }

    public static String readOpenId(Context context) {
        return prefs(context).getString(OPEN_ID, null);
    }

    public static String readCookies(Context context, String openId) {
        return prefs(context).getString("cookies_" + openId, null);
    }
}
