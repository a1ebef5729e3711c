/*
 * Process-wide singleton holding privacy agreement state: whether it is accepted, a switch state
 * and a report type. updatePrivacy sets these from config, setSwitchState changes the switch only
 * while not accepted, and doPassAction marks acceptance, sends a report whose key depends on the
 * H5 model flag and then asks SwitchPolicyManager to request config.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import java.util.HashMap;

/**
 * 隐私协议管理类
 */
public class PrivacyManager {
    public boolean enabled = true;
    public int switchState = 1;
    public int reportType = 1;

    public static PrivacyManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void updatePrivacy(boolean privacyEnabled, int type) {
        enabled = privacyEnabled;
        // reportType starts at 1; once a call stores -1, later calls leave it at -1.
        if (reportType != -1) {
            reportType = type;
        }
    }

    /**
     * 隐私协议打勾
     */
    public void doPassAction(Context context) {
        enabled = true;
        Context appContext = context.getApplicationContext();

        // H5 mode reports key 108 through the application context with type 1; otherwise key 142
        // carries switchState, uses reportType and also notifies PluginManager.
        if (SwitchPolicyManager.getInstance().isH5Model()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("startTime", String.valueOf(System.currentTimeMillis()));
            map.put("key", "108");
            map.put("value", "--");
            ReportHelper.report(
                    map, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("key", "142");
            map.put("value", String.valueOf(switchState));
            ReportHelper.report(
                    map, context, reportType, context.getPackageName(), null);
            PluginManager.getInstance().onPrivacyPassed(switchState);
        }
        Logger.info("PrivacyManager", "doPassAction is pass..");
        SwitchPolicyManager.getInstance().doPassAction(context);
    }

    public void setSwitchState(int state) {
        // Because enabled starts true and doPassAction sets it true, switchState can only change
        // after updatePrivacy(false, ...) has run.
        if (enabled) {
            return;
        }
        switchState = state;
    }

    /**
     * The JVM loads this holder once, on the first getInstance call, which creates the single
     * instance.
     */
    public static class InstanceHolder {
        public static final PrivacyManager INSTANCE = new PrivacyManager();
    }
}
