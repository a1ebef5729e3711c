/*
 * Keeps H5Policy's web pages and routes plugin start-up and payments through a main-thread
 * handler. initSdk runs the parent setup before posting InitTask, so posted tasks start only after
 * it. startCashier reuses pay, and role data is stored and then sent as a ResultCommand addressed
 * by this app's package name.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * vivo through the companion app: it starts the plugin engine, hands orders and role data to the
 * app; the account and real-name pages are the web ones.
 */
public class ApkPolicy extends H5Policy {
    /**
     * Tasks posted here run later on the main thread, even when the call comes from a background
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initSdk(Context context, String appId, boolean debug, ViewState viewState) {
        super.initSdk(context, appId, debug, viewState);
        handler.post(new InitTask(PluginManager.getInstance()));
    }

    @Override
    public void pay(Activity activity, LaunchParams order, PayResultListener listener) {
        handler.post(new PluginLaunchTask(PluginManager.getInstance(), order, activity, listener));
    }

    @Override
    public void startCashier(Activity activity, LaunchParams order, CashierCallback callback) {
        pay(activity, order, callback);
    }

    @Override
    public void reportRoleData(RoleDataInfo roleData) {
        this.roleData = roleData;
        ResultCommand command = new ResultCommand();
        command.setPayload(roleData);
        RequestDispatcher.getInstance().sendCommand(context.getPackageName(), command);
    }
}
