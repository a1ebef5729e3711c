/*
 * Chooses between an H5 and an APK SwitchPolicy and drives SDK start-up. initSdk requires the main
 * thread and a ViewState, applies privacy settings, and only when the configured process name
 * matches the current process starts device ids, crash handling, activity tracking and config,
 * resolves h5Model, then delegates to the chosen policy. h5Model must be resolved before the first
 * getPolicy call, because getPolicy keeps whichever policy it builds first. resetPolicy always
 * replaces it with an H5 policy.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;

public class SwitchPolicyManager {
    public static SwitchPolicyManager instance = null;
    public SwitchPolicy policy;
    public boolean h5Model = false;
    public boolean processMismatch = false;
    public long lastRequestTime = 0L;
    public long lastClickTime = 0L;

    public static synchronized SwitchPolicyManager getInstance() {
        if (instance == null) {
            instance = new SwitchPolicyManager();
        }
        return instance;
    }

    public SwitchPolicy getPolicy() {
        // The policy is built once and kept, so a later change to h5Model does not switch it;
        // since h5Model starts false, a call made before resolveH5Mode fixes the APK policy.
        if (policy == null) {
            if (h5Model) {
                policy = new H5Policy();
            } else {
                policy = new ApkPolicy();
            }
        }
        return policy;
    }


    /**
     * Returns true within 1000 ms of the last accepted call; only accepted calls move
     * lastClickTime. Example: accepted at 5000, a call at 5600 returns true, one at 6000 returns
     * false and sets 6000. If the clock moves backwards, currentTime > lastClickTime fails and the
     * call is accepted.
     */
    public boolean isThrottledShort() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > lastClickTime && currentTime - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Same rule with a 2000 ms window and its own timestamp.
     */
    public boolean isThrottledLong() {
        long currentTime = System.currentTimeMillis();
        if (currentTime > lastRequestTime && currentTime - lastRequestTime < 2000L) {
            return true;
        }
        lastRequestTime = currentTime;
        return false;
    }

    public boolean isH5Model() {
        return h5Model;
    }

    public SwitchPolicy resetPolicy() {
        policy = new H5Policy();
        return policy;
    }

    public boolean isProcessMismatch() {
        return processMismatch;
    }

    public void initSdk(Context context, String appId, boolean isDebug, ViewState viewState) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException("initSdk must in main thread!");
        } else if (viewState == null) {
            throw new IllegalArgumentException("VivoConfigInfo must be not null");
        } else {
            // Privacy is applied before the level is normalized below, so a config level of -1
            // reaches updatePrivacy as -1 and fixes PrivacyManager's reportType at -1.
            PrivacyManager.getInstance().updatePrivacy(viewState.isEnabled(), viewState.getLevel());

            String label = viewState.getLabel();

            // An empty label defaults to the package name, so by default only the process named
            // after the package runs the full start-up.
            if (TextUtils.isEmpty(label)) {
                label = context.getPackageName();
            }

            if (viewState.getLevel() == -1) {
                viewState.setLevel(1);
            }

            // Any other process only sets the mismatch flag and stops here, before appId is
            // checked.
            if (!label.equals(PackageUtils.getCurrentProcessName(context))) {
                Logger.info("SwitchPolicyManager", "initSdk, processName = " + label + "currentProcessName = " + PackageUtils.getCurrentProcessName(context));
                processMismatch = true;
            } else if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId must not be null!");
            } else if (context == null) {
                throw new IllegalArgumentException("context must not be null!");
            } else {
                // Start-up runs in this order; a failure reading device ids is logged and does not
                // stop the later steps.
                Wave.a();
                DeviceIdProvider.init();
                try {
                    DeviceIdUtils.getDeviceIds(context);
                } catch (Exception e) {
                    Logger.warn("SwitchPolicyManager", "initSdk, getDeviceAvalidIds error!");
                }

                UnionCrashHandler.install(context);
                ActivityTracker.getInstance().init(context);
                UnionConfigManager.getInstance().init(context);
                // h5Model must be set before getPolicy, since getPolicy keeps the first policy it
                // creates.
                resolveH5Mode(context, viewState);
                getPolicy().initSdk(context, appId, isDebug, viewState);
            }
        }
    }

    /**
     * On vivo devices a stored H5ModelList flag turns H5 on; elsewhere a stored APKModelList flag
     * turns it off. The value read is the one stored before the request sent just after. Level 2
     * then forces APK mode, and ConnectDegradeManager gives the final value. Example: non-vivo,
     * stored flag false gives true, and level 2 makes it false.
     */
    private void resolveH5Mode(Context context, ViewState viewState) {
        if (PackageUtils.isVivoMobile()) {
            h5Model = FingerprintStore.getInstance(context).getBoolean("H5ModelList");
            requestConfig(context, "H5ModelList");
        } else {
            h5Model = !FingerprintStore.getInstance(context).getBoolean("APKModelList");
            requestConfig(context, "APKModelList");
        }
        Logger.info("SwitchPolicyManager", "isVivoMobile:" + PackageUtils.isVivoMobile() + "   H5Model:" + h5Model);
        if (viewState.getLevel() == 2) {
            h5Model = false;
        }
        h5Model = ConnectDegradeManager.getInstance().shouldDegrade(h5Model);
    }

    private void requestConfig(Context context, String key) {
        // A null context skips the config request without logging.
        if (context == null) {
            return;
        }

        UnionConfigManager.getInstance().fetchConfig(context.getPackageName(), new ConfigCallback(this, key, context));
    }

    /**
     * Called from PrivacyManager.doPassAction to request the same model list initSdk reads on this
     * device type; it does not change h5Model or the current policy itself.
     */
    public void doPassAction(Context context) {
        if (context == null) {
            Logger.error("SwitchPolicyManager", "doPassAction, context is null!");
        } else {
            if (PackageUtils.isVivoMobile()) {
                requestConfig(context, "H5ModelList");
            } else {
                requestConfig(context, "APKModelList");
            }
            Logger.info("SwitchPolicyManager", "doPassAction, request config, isVivoMobile:" + PackageUtils.isVivoMobile());
        }
    }
}
