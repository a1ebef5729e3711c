/*
 * Contract both routes implement, so callers run init, login, payment, cashier, exit, role
 * reporting and real-name lookup the same way whichever route is chosen. Every method returns
 * nothing; results come back only through the listener or callback passed in.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;

/**
 * One way of reaching vivo's account and cashier: web pages (H5Policy) or the companion app
 * (ApkPolicy).
 */
public interface SwitchPolicy {
    void initSdk(Context context, String appId, boolean debug, ViewState viewState);

    void registerAccountCallback(Activity activity, AccountLoginCallback callback);

    void login(Activity activity);

    void pay(Activity activity, LaunchParams order, PayResultListener listener);

    void startCashier(Activity activity, LaunchParams order, CashierCallback callback);

    void exit(Activity activity, ExitListener listener);

    void reportRoleData(RoleDataInfo roleData);

    void getRealNameInfo(Activity activity, RealNameCallback callback);
}
