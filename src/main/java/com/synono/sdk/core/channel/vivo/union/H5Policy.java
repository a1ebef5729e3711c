/*
 * Each SwitchPolicy call maps onto a web or local step, and initSdk must run first because it
 * keeps the application context and app id that login and the real-name query read. Login and
 * payment open pages in the client's web host, exit asks in a native dialog, and role data is only
 * kept and reported. The real-name query posts the logged-in account to the account server and
 * hands the parsed answer to RealNameResponseCallback.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * vivo over web pages: the account page logs in (its cookies carry the account), the cashier
 * page pays, and the real-name state is asked of the account server.
 */
public class H5Policy implements SwitchPolicy {
    public static final String LOGIN_URL = UrlConstants.JOINT_ACCOUNT_HOST + "/account/login";
    public static final String REAL_NAME_URL = UrlConstants.JOINT_ACCOUNT_HOST + "/account-event/union/real-name";

    public Context context;
    public String appId;
    public RoleDataInfo roleData;
    public Callback callback;
    public Object target;

    /** A call handed on later, with its value and target. */
    public interface Callback {
        void onCall(String value, Object target);
    }

    public static Callback getCallback(H5Policy policy) {
        return policy.callback;
    }

    public static Object getTarget(H5Policy policy) {
        return policy.target;
    }

    @Override
    public void initSdk(Context context, String appId, boolean debug, ViewState viewState) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        AppInfoUtil.setAppInfo(context, debug);
        Logger.info("H5Policy", "initSdk appId=" + appId);
    }

    @Override
    public void registerAccountCallback(Activity activity, AccountLoginCallback callback) {
        ActivityStateHolder.getInstance().setAccountCallback(callback);
    }

    /** Restores the last account's cookies, then opens the account page. */
    @Override
    public void login(final Activity activity) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("packageName", activity.getPackageName());
        params.put("sdkVersion", AppInfoUtil.getSdkVersion(activity));
        // The page opens only from the callback handed to syncShareCookie, so it loads once the
        // shared cookies are restored, as the account type of the web host.
        CookieShareManager.getInstance(activity).syncShareCookie(
                () -> ActivityStateHolder.getInstance().launchUrl(activity, UriBuilder.build(LOGIN_URL, params), OverlayController.TYPE_ACCOUNT));
    }

    @Override
    public void pay(Activity activity, LaunchParams order, PayResultListener listener) {
        // Both pay and startCashier hand the order to PayManager.startPay, differing only in the
        // listener type they pass.
        PayManager.getInstance().startPay(activity, order, listener);
    }

    @Override
    public void startCashier(Activity activity, LaunchParams order, CashierCallback callback) {
        PayManager.getInstance().startPay(activity, order, callback);
    }

    @Override
    public void exit(Activity activity, final ExitListener listener) {
        // The dialog can't be dismissed by back or an outside tap, so one of its two buttons
        // decides between confirm and cancel.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onExitConfirm())
                .setNegativeButton("继续游戏", (dialog, which) -> listener.onExitCancel())
                .show();
    }

    /** The web path has no receiver for role data: the role is kept and reported. */
    @Override
    public void reportRoleData(RoleDataInfo roleData) {
        // The last role is kept in the field before reporting, and the role's toJson supplies the
        // reported body.
        this.roleData = roleData;
        ReportHelper.report(context, "role", roleData.toJson());
    }

    /** Asks the account server for the logged-in account's real-name state. */
    @Override
    public void getRealNameInfo(Activity activity, RealNameCallback callback) {
        LoginResult account = ActivityStateHolder.getInstance().getLoginResult();
        // With no account or no open id the failure is reported at once and no request is sent.
        if (account == null || TextUtils.isEmpty(account.getOpenId())) {
            callback.onGetRealNameInfoFailed();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", account.getOpenId());
        params.put("token", account.getToken());
        params.put("appId", appId);
        params.put("packageName", context.getPackageName());
        // The parser reads only two fields: status, 0 when absent, and resultCode, -1 when absent;
        // e.g. {"status":1} gives status 1 and resultCode -1.
        HttpRequestHelper.post(REAL_NAME_URL, params, new RealNameResponseCallback(this, callback), new BaseResponseParser() {
            @Override
            public ParseResult parse(JSONObject json) {
                OrderQueryResult result = new OrderQueryResult();
                result.setStatus(JsonUtils.getInt(json, "status"));
                result.setResultCode(json.optInt("resultCode", -1));
                return result;
            }
        });
    }
}
