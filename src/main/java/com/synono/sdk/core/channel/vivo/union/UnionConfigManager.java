/*
 * Singleton that keeps the common SDK config in a PreferenceCache and decides on each fetchConfig
 * whether to answer from the cache or request it again from COMMON_CONFIG_URL. Registered
 * ConfigCallbacks are notified by posting a ConfigRefreshTask to a main-thread Handler. init must
 * run first, since it creates the context, cache, callback list and handler that the other methods
 * use. The static accessors give other classes this private state, the requesting flag and
 * notifyCallbacks.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 渠道联运配置获取类
 */
public class UnionConfigManager {

    /**
     * Cache lifetime in minutes, used when the cache has no interval value.
     */
    public static long CACHE_INTERVAL_MINUTES = 60;// 默认缓存间距为60分钟
    /**
     * Turns minutes into milliseconds: 60 × 60000 = 3600000 ms.
     */
    public static long MILLIS_PER_INTERVAL = 60 * 1000;// 毫秒级间距

    public Context context;
    /**
     * A Vector, so additions from different threads are synchronized.
     */
    public List callbacks;
    public PreferenceCache localConfig;
    public Handler mainHandler;
    /**
     * Set true when a request is sent; setRequesting lets other code reset it.
     */
    public boolean requesting;

    public static class Holder {
        public static final UnionConfigManager instance = new UnionConfigManager();

        public static UnionConfigManager get() {
            return instance;
        }
    }

    public UnionConfigManager() {
    }

    public static void notifyCallbacks(UnionConfigManager manager) {
        manager.notifyCallbacks();
    }

    public static PreferenceCache getLocalConfig(UnionConfigManager manager) {
        return manager.localConfig;
    }

    public static Context getContext(UnionConfigManager manager) {
        return manager.context;
    }

    public static List getCallbacks(UnionConfigManager manager) {
        return manager.callbacks;
    }

    public static boolean setRequesting(UnionConfigManager manager, boolean requesting) {
        manager.requesting = requesting;
        return requesting;
    }

    /**
     * Keeps the application context rather than the given one, and must be called before
     * fetchConfig or getConfigValue.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.localConfig = new PreferenceCache(this.context);
        this.callbacks = new Vector();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static UnionConfigManager getInstance() {
        return Holder.get();
    }

    public String getConfigValue(String key, String defaultValue) {
        return localConfig.get(key, defaultValue);
    }

    public void fetchConfig(String gamePackage, ConfigCallback callback) {
        Logger.debug("UnionConfigManager", "gamePkg:" + gamePackage);
        if (callback != null) {
            // Queued before any decision, so the callback is included in whichever notification
            // follows.
            this.callbacks.add(callback);
        }

        boolean inBlacklist = false;
        String blackApps = localConfig.get("blacklist", "");
        // This is a substring test, so "com.a" matches a stored "com.abc"; an empty package is
        // never blacklisted.
        if (!TextUtils.isEmpty(gamePackage) && blackApps.contains(gamePackage)) {
            Logger.debug("UnionConfigManager", "blackList app");
            inBlacklist = true;
        }

        // On a first run this is 0: with 60 minutes, 3600000 + 0 is at most now, so the config
        // counts as expired and a request is sent.
        long lastUpdateTime = FingerprintStore.getInstance(context).getLastUpdateTime();
        // cached config is used unless it expired; blacklisted apps never request
        boolean useCache = true;
        try {
            // The interval is in minutes and parsed as an int, then scaled in long arithmetic, so
            // there is no int overflow; "30" gives 1800000 ms, and a config updated at time T
            // stays fresh until T + 1800000.
            long interval = Integer.parseInt(localConfig.get("interval", String.valueOf(CACHE_INTERVAL_MINUTES)));
            interval *= MILLIS_PER_INTERVAL;
            Logger.debug("UnionConfigManager", "commonConfig intervalTime : " + interval);
            Logger.debug("UnionConfigManager", "commonConfig lastUpdateTime : " + lastUpdateTime);
            Logger.debug("UnionConfigManager", "commonConfig currentTime : " + System.currentTimeMillis());
            // Once expired, a request is needed unless the app is blacklisted.
            if (interval + lastUpdateTime <= System.currentTimeMillis()) {
                useCache = inBlacklist;
            }
        } catch (Exception ex) {
            Logger.error("UnionConfigManager", "requestConfig: interval error " + ex);
            // An unparsable interval is treated as expired.
            useCache = inBlacklist;
        }

        if (useCache) {
            notifyCallbacks();
            return;
        }
        // If a config was fetched before, callbacks get the stale cache at once while the request
        // refreshes it; on a first run nothing is notified here.
        if (lastUpdateTime != 0) {
            notifyCallbacks();
        }
        requestConfig(gamePackage);
    }

    private void notifyCallbacks() {
        mainHandler.post(new ConfigRefreshTask(this));
    }

    private void requestConfig(String gamePackage) {
        requesting = true;
        HashMap<String, String> params = new HashMap();
        params.put("configType", "sdk");
        params.put("packageName", gamePackage);
        params.put("supportDegradeVersion", "true");
        // The advertising identifiers are read from a new PreferenceCache over the same context
        // and are sent only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            PreferenceCache localConfig = new PreferenceCache(context);
            params.put("vaid", localConfig.get("vaid", ""));
            params.put("oaid", localConfig.get("oaid", ""));
            params.put("aaid", localConfig.get("aaid", ""));
        }
        // The URL-encoded IMEI is sent only when the default preferences record a login.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("com.vivo.unionsdk.IS_LOGIN", false)) {
            params.put("imei", UrlConstants.encodeUrl(DeviceInfo.getImei(context)));
        }
        // getInstance here also resets CookieShareManager's shared application context.
        params.put("openid", CookieShareManager.getInstance(context).getOpenId());

        // Returns before the post completes, with handling left to ConfigAuthCallback and parsing
        // to ConfigParser.
        HttpRequestHelper.post(UrlConstants.COMMON_CONFIG_URL, params, new ConfigAuthCallback(this), new ConfigParser(context));
    }

    public interface ConfigCallback {
        void onComplete();
    }
}
