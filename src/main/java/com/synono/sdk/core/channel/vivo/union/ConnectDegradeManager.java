/*
 * Singleton that keeps the context, app id and ViewState from init. On doDegradeAction it marks
 * itself degraded, reinitializes the SDK through a reset SwitchPolicyManager and reports statistic
 * key 9050, and shouldDegrade then answers from this state.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import java.util.HashMap;

/**
 * 降级策略
 */
public class ConnectDegradeManager {
    public boolean degraded = false;
    public Context context;
    public String appId;
    public ViewState config;

    public static ConnectDegradeManager getInstance() {
        return Holder.instance;
    }

    /**
     * Must run before doDegradeAction, which uses the stored context, app id and config.
     */
    public void init(Context context, String appId, ViewState config) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.config = config;
    }

    public static class Holder {
        public static ConnectDegradeManager instance = new ConnectDegradeManager();
    }

    public ConnectDegradeManager() {
    }

    public ConnectDegradeManager(DegradeManagerMarker marker) {
        this();
    }

    /**
     * 执行降级
     */
    public void doDegradeAction() {
        degraded = true;
        Logger.info("ConnectDegradeManager", "doDegradeAction..");
        SwitchPolicyManager.getInstance().resetPolicy().initSdk(context, appId, false, config);

        HashMap statMap = new HashMap();
        statMap.put("key", "9050");

        StatisticsReporter.report(statMap, context, 1, context.getPackageName(), null);
    }

    /**
     * Returns true on a whitelist hit; otherwise it returns false in a debug build and the
     * degraded flag in a release build.
     */
    public boolean shouldDegrade(boolean hitWhitelist) {
        if (!AppInfoUtil.isDebugBuild() && !hitWhitelist) {
            hitWhitelist = degraded;
        }
        return hitWhitelist;
    }
}
