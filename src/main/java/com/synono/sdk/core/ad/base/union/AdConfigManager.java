/*
 * Keeps one process-wide manager that fetches ad configuration over HTTP and holds config text in
 * memory. Both request methods build a query from their arguments plus the BI app info. They then
 * add a timestamp and an MD5 signature and pass it to BaseHttp.get with the caller's callback.
 * Config text is stored with putCachedValue and read back with getCachedValue under the key
 * adPos-adType. AdConfigParser reads that cache through getInstance.
 */
package com.synono.sdk.core.ad.base.union;

import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigManager {

    /**
     * Volatile so that the double-checked lock in createInstance never hands another thread a
     * partly built instance.
     */
    public static volatile AdConfigManager instance = null;
    /**
     * ConcurrentHashMap rejects null values, so putCachedValue with a null value throws instead of
     * storing.
     */
    public Map<String, String> cache = new ConcurrentHashMap<>();

    public static void createInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
    }

    public static AdConfigManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void requestAdConfig(String pid, String adPos, int adType, BaseHttp.DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("ad_pos", adPos);
        params.put("ad_type", String.valueOf(adType));
        Map<String, String> biAppInfo = BISysHelper.getInstance().getBIAppInfo();
        // BI entries are copied after pid, ad_pos and ad_type, so a BI key with the same name
        // overwrites them. t and sign are put afterwards, so BI entries cannot overwrite them.
        if (!(biAppInfo == null || biAppInfo.isEmpty())) {
            for (Map.Entry<String, String> entry : biAppInfo.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        long timeStamp = TimeUtils.getTimeStamp();
        // The signature covers only pid, a fixed string and the timestamp joined in that order, so
        // ad_pos and ad_type are not signed. With timestamp 1700 the sign is the MD5 of pid, then
        // that string, then 1700.
        String md5Str = MD5Utils.getMD5Str(pid + "SIGN_SALT_PLACEHOLDER" + timeStamp);
        params.put("t", String.valueOf(timeStamp));
        params.put("sign", md5Str);
        BaseHttp.get("https://sdk.example/api/v1/android/ad/config", params, null, callBack);
    }

    public void requestAdConfigList(String pid, BaseHttp.DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        Map<String, String> biAppInfo = BISysHelper.getInstance().getBIAppInfo();
        if (!(biAppInfo == null || biAppInfo.isEmpty())) {
            for (Map.Entry<String, String> entry : biAppInfo.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        long timeStamp = TimeUtils.getTimeStamp();
        String md5Str = MD5Utils.getMD5Str(pid + "SIGN_SALT_PLACEHOLDER" + timeStamp);
        params.put("t", String.valueOf(timeStamp));
        params.put("sign", md5Str);
        BaseHttp.get("https://sdk.example/api/v1/android/ad/config_list", params, null, callBack);
    }

    public AdManagerHub getManagerHub() {
        return AdManagerHub.getInstance();
    }

    /**
     * The key is "adPos-adType", e.g. "abc" with type 1003 gives "abc-1003". Returns null when
     * nothing is stored.
     */
    public String getCachedValue(String adPos, int adType) {
        String key = String.format("%s-%s", adPos, adType);
        if (this.cache != null) {
            return this.cache.get(key);
        }
        return null;
    }

    public void putCachedValue(String adPos, int adType, String value) {
        this.cache.put(String.format("%s-%s", adPos, adType), value);
    }
}
