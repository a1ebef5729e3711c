/*
 * Static entry points that forward each call to whichever SwitchPolicy SwitchPolicyManager returns
 * at that moment. init must run first so the degrade manager and the policy manager are set up.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.app.Application;

/**
 * The vivo channel's facade for the game's plugins: init, account, pay, exit, role data and
 * real-name state, each handed to the policy the init chose.
 */
public class RealNameManager {

    public static void init(Application application, String appId, boolean debug) {
        // One ViewState instance is handed to both managers, so they share the same view state.
        ViewState viewState = new ViewState();
        ConnectDegradeManager.getInstance().init(application, appId, viewState);
        SwitchPolicyManager.getInstance().initSdk(application, appId, debug, viewState);
    }

    public static void registerAccountCallback(Activity activity, AccountLoginCallback callback) {
        policy().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        policy().login(activity);
    }

    public static void pay(Activity activity, LaunchParams order, PayResultListener listener) {
        policy().pay(activity, order, listener);
    }

    public static void exit(Activity activity, ExitListener listener) {
        policy().exit(activity, listener);
    }

    public static void reportRoleData(RoleDataInfo roleData) {
        policy().reportRoleData(roleData);
    }

    public static void getRealNameInfo(Activity activity, RealNameCallback callback) {
        policy().getRealNameInfo(activity, callback);
    }

    /**
     * Looked up on every call rather than cached, so a policy switched after init takes effect on
     * the next call.
     */
    private static SwitchPolicy policy() {
        return SwitchPolicyManager.getInstance().getPolicy();
    }
}
