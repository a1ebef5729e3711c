package com.synono.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in ({@link StubServer}): the SDK's ad config. The stand-in keeps, for the
 * app's pid, each platform's app id, each placement (ad_pos) with its ad type, its platforms in the
 * order to try and their code ids, and the switches that turn ads off (all, or one app version).
 * {@code /config} answers one placement, {@code /config_list} all of them, as
 * {@code {code, msg, data}}; a placement of another type, or an unknown one, gets the app-wide
 * fields only. An unknown pid is answered with code 404.
 */
public class AdRoutes {
    public static final String CONFIG = "/api/v1/android/ad/config";
    public static final String CONFIG_LIST = "/api/v1/android/ad/config_list";
    public static final String PID = "10001";
    private static final String[] TYPE_KEYS = {"splash", "banner", "interaction", "reward_video", "full_screen_video",
            "native_express", "native"};
    private static final Map<String, String> APP_IDS = new LinkedHashMap<>();
    private static final Map<String, Object[]> PLACEMENTS = new LinkedHashMap<>();
    private static boolean disableAll;
    private static String disableVersion;

    /**
     * Each install clears the switches and reloads one fixed tt app id and six fixed tt
     * placements, so anything set through placement or the setters lasts only until the next
     * install.
     */
    public static synchronized void install(StubServer server) {
        APP_IDS.clear();
        PLACEMENTS.clear();
        disableAll = false;
        disableVersion = null;
        APP_IDS.put("tt", "5123456");
        placement("splash_ad", 1000, "tt", "887000001");
        placement("banner_ad", 1001, "tt", "945000002");
        placement("chaping_ad", 1002, "tt", "945000003");
        placement("jili_ad", 1003, "tt", "945000004");
        placement("quanping_ad", 1004, "tt", "945000005");
        placement("xinxiliu_ad", 1005, "tt", "945000006");
        server.route(CONFIG, AdRoutes::config);
        server.route(CONFIG_LIST, AdRoutes::configList);
    }

    /**
     * Sets a placement: its ad type code (1000 splash ... 1006 native) and its platforms in the order
     * to try, each followed by its code id. With no platforms it has no sort list.
     */
    public static synchronized void placement(String adPos, int adType, String... platformsAndCodeIds) {
        Map<String, String> codeIds = new LinkedHashMap<>();
        for (int i = 0; i + 1 < platformsAndCodeIds.length; i += 2) {
            codeIds.put(platformsAndCodeIds[i], platformsAndCodeIds[i + 1]);
        }
        PLACEMENTS.put(adPos, new Object[]{adType, codeIds});
    }

    public static synchronized void setDisableAll(boolean disabled) {
        disableAll = disabled;
    }

    /** The app version whose ads are off, or null. */
    public static synchronized void setDisableVersion(String versionName) {
        disableVersion = versionName;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject config(String adPos, int adType) {
        JSONObject config = new JSONObject(true);
        config.put("ad_pos", adPos);
        config.put("ad_type", adType);
        config.put("app_id", new JSONObject(new LinkedHashMap<>(APP_IDS)));
        config.put("disable_all", disableAll);
        if (disableVersion != null) {
            config.put("disable_version", disableVersion);
        }
        Object[] placement = PLACEMENTS.get(adPos);
        if (placement != null && (int) placement[0] == adType && adType >= 1000 && adType <= 1006) {
            Map<String, String> codeIds = (Map<String, String>) placement[1];
            String key = TYPE_KEYS[adType - 1000];
            config.put(key, new JSONObject(new LinkedHashMap<>(codeIds)));
            if (!codeIds.isEmpty()) {
                config.put(key + "_sort", new JSONArray(new ArrayList<>(codeIds.keySet())));
            }
        }
        return config;
    }

    private static String answer(StubServer.Request request, Object data) {
        // Only the one fixed pid is known; any other pid gets code 404 with null data, even when
        // its config was built.
        boolean known = PID.equals(request.param("pid"));
        return known ? StubServer.answer(0, "ok", data) : StubServer.answer(404, "unknown pid " + request.param("pid"), null);
    }

    private static synchronized Object config(StubServer.Request request) {
        int adType;
        try {
            adType = Integer.parseInt(request.param("ad_type"));
        } catch (NumberFormatException e) {
            adType = 0;
        }
        return answer(request, config(request.param("ad_pos"), adType));
    }

    private static synchronized Object configList(StubServer.Request request) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> placement : PLACEMENTS.entrySet()) {
            list.add(config(placement.getKey(), (int) placement.getValue()[0]));
        }
        return answer(request, new JSONArray(list));
    }
}
