/*
 * Turns the cached config text for one ad position and type into values for the ad loaders.
 * getAdConfigMap reads AdConfigManager's cache and flattens the top-level JSON object into a
 * string map. The other public methods pick one key from that map, chosen through ADKey by the
 * numeric ad type. JsonUtils then converts that key's text into an id map or an ordered platform
 * list. Each call parses the cached text again, so a value newly stored in the cache is seen at
 * once.
 */
package com.synono.sdk.core.ad.base.union;

import android.text.TextUtils;

import com.synono.sdk.core.ad.config.ADKey;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdConfigParser {

    /**
     * Supplies the JSON key names; every map lookup in this class goes through it.
     */
    public ADKey adKey = new ADKey();

    public Map<String, String> getAppIds(String adPos, int adType) {
        Map<String, String> adConfigMap = getAdConfigMap(adPos, adType);
        return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfAppId()));
    }

    /**
     * Type codes select keys as follows: 1000 splash, 1001 banner, 1002 interaction, 1003 reward
     * video, 1004 full screen video, 1005 native express and 1006 native. Any other code returns
     * an empty Hashtable without reading the cache.
     */
    public Map<String, String> getAdIds(String adPos, int adType) {
        Map<String, String> adConfigMap;
        if (adType == 1000) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfSplash()));
        } else if (adType == 1001) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfBanner()));
        } else if (adType == 1003) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfRewardVideo()));
        } else if (adType == 1004) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfFullScreenVideo()));
        } else if (adType == 1002) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfInterAction()));
        } else if (adType == 1006) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfNative()));
        } else if (adType == 1005) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getKeyMap(adConfigMap.get(this.adKey.JsonKeyOfNativeExpress()));
        } else {
            return new Hashtable();
        }
    }

    /**
     * Uses the same type codes as getAdIds but reads the matching Sort key; for example, type 1001
     * reads JsonKeyOfBannerSort. Unknown codes return an empty ArrayList.
     */
    public List<String> getPlatformList(String adPos, int adType) {
        Map<String, String> adConfigMap;
        if (adType == 1000) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfSplashSort()));
        } else if (adType == 1001) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfBannerSort()));
        } else if (adType == 1003) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfRewardVideoSort()));
        } else if (adType == 1004) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfFullScreenVideoSort()));
        } else if (adType == 1002) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfInterActionSort()));
        } else if (adType == 1006) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfNativeSort()));
        } else if (adType == 1005) {
            adConfigMap = getAdConfigMap(adPos, adType);
            return JsonUtils.getList(adConfigMap.get(this.adKey.JsonKeyOfNativeExpressSort()));
        } else {
            return new ArrayList();
        }
    }

    /**
     * Returns an empty map if nothing is cached under this adPos and type, or if the cached text is
     * not valid JSON. Parse errors are only printed.
     */
    public Map<String, String> getAdConfigMap(String adPos, int adType) {
        String cachedValue = AdConfigManager.getInstance().getCachedValue(adPos, adType);
        if (!TextUtils.isEmpty(cachedValue)) {
            try {
                return parseJsonToMap(cachedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Hashtable();
    }

    private Map<String, String> parseJsonToMap(String json) throws Exception {
        Map<String, String> map = new HashMap();
        if (!TextUtils.isEmpty(json)) {
            // Throws JSONException when the text is not a JSON object; getAdConfigMap catches it
            // and returns an empty map.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores nested objects, arrays, numbers and booleans as their JSON
                // text. That text is what JsonUtils later parses, and it is why isAdEnabled
                // compares against the string true.
                map.put(key, jsonObject.optString(key));
            }
        }
        return map;
    }

    public boolean isAdEnabled(String adPos, int adType) {
        Map<String, String> adConfigMap = getAdConfigMap(adPos, adType);
        String trueValue = String.valueOf(true);
        // Only the exact text true disables everything; an absent key or any other text leaves ads
        // on.
        boolean disableAll = TextUtils.equals(trueValue, adConfigMap.get(this.adKey.JsonKeyOfDisableAll()));
        String disableVersion = adConfigMap.get(this.adKey.JsonKeyOfDisableVersion());
        String versionName = AppUtils.getVersionName(AppUtils.getContext());
        if (disableAll) {
            return false;
        } else if (disableVersion == null || !TextUtils.equals(versionName, disableVersion.replaceAll("\"", ""))) {
            return true;
        } else {
            return false;
        }
    }
}
