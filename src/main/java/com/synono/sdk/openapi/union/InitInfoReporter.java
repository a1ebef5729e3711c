/*
 * Builds and posts the SDK's log requests. report copies the launch bundle into BASE and sends the
 * activation. After that, common copies BASE into every request and adds pid, device uuid, user
 * id, time and a sign, and post lays each log's own fields over those before handing them to
 * BaseHttp. Init, login and pay logs go to the log-report URL with a type and a status; ad logs go
 * to the ad URL without them. Each of BaseHttp's three outcomes ends in one boolean for the
 * optional listener.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the SDK's logs: the activation at app start (its fields then go with every later log), the
 * init, login and pay results, pay-order logs and ad logs.
 */
public class InitInfoReporter {
    /**
     * Written by report and copied by common on whatever thread calls them, hence a concurrent
     * map; values are always strings, so the map's ban on null values is never hit.
     */
    private static final Map<String, String> BASE = new ConcurrentHashMap<>();

    /**
     * Each bundle value is stored as String.valueOf, so a null value becomes the text null and a
     * number its decimal form; a key seen before is overwritten, and no key is ever removed.
     */
    public static void report(Application application, Bundle bundle) {
        for (String key : bundle.keySet()) {
            BASE.put(key, String.valueOf(bundle.get(key)));
        }
        // The activation carries no fields of its own, only the common ones, which from here on
        // include the bundle's.
        post(UrlConstants.ACTIVATE_URL, new HashMap<>(), null);
    }

    public static void reportInitSuccess() {
        post(UrlConstants.LOG_REPORT_URL, fields("init", 1000), null);
    }

    /** status 1000 success, 1001 failure, 1002 cancel. */
    public static void reportLoginEvent(int status, int code, String msg) {
        Map<String, String> fields = fields("login", status);
        fields.put(ParamsConstants.CODE, String.valueOf(code));
        // A null msg is sent as empty text, so the request never holds a null value.
        fields.put("msg", msg == null ? "" : msg);
        post(UrlConstants.LOG_REPORT_URL, fields, null);
    }

    /** status 3001 paid, 3002 cancelled, 3003 failed. */
    public static void reportPayEvent(int payType, String orderId, String productName, double price, int quantity, int status, String msg) {
        reportLog(payType, orderId, productName, price, quantity, status, msg);
    }

    /** A pay log of the pay plugin (status 2001 order created, 2002 order failed) or a pay result. */
    public static void reportLog(int payType, String orderId, String productName, double price, int quantity, int status, String msg) {
        Map<String, String> fields = fields("pay", status);
        fields.put(ParamsConstants.PAY_TYPE, String.valueOf(payType));
        fields.put(ParamsConstants.ORDERID, orderId == null ? "" : orderId);
        fields.put(ParamsConstants.PRODUCTNAME, productName == null ? "" : productName);
        // Double's text form is sent, so a price of 6 goes out as 6.0, not 6.
        fields.put(ParamsConstants.PRICE, String.valueOf(price));
        // The quantity travels under the AMOUNT key.
        fields.put(ParamsConstants.AMOUNT, String.valueOf(quantity));
        fields.put("msg", msg == null ? "" : msg);
        post(UrlConstants.LOG_REPORT_URL, fields, null);
    }

    /** An ad log of the ad plugin. */
    public static void reportLog(String scene, String appId, String adId, int adStyle, String platform, int code) {
        // Starts from an empty map rather than fields(), so ad logs carry no type or status, and
        // code holds the ad result instead.
        Map<String, String> fields = new HashMap<>();
        fields.put("scene", scene == null ? "" : scene);
        fields.put("app_id", appId == null ? "" : appId);
        fields.put("ad_id", adId == null ? "" : adId);
        fields.put("ad_style", String.valueOf(adStyle));
        fields.put(ParamsConstants.PLATFORM, platform == null ? "" : platform);
        fields.put(ParamsConstants.CODE, String.valueOf(code));
        post(UrlConstants.AD_TONGJI_URL, fields, null);
    }

    /**
     * A fresh mutable map each time, so callers can add their own keys without touching another
     * request.
     */
    private static Map<String, String> fields(String type, int status) {
        Map<String, String> fields = new HashMap<>();
        fields.put(ParamsConstants.TYPE, type);
        fields.put(ParamsConstants.STATUS, String.valueOf(status));
        return fields;
    }

    /** The fields every request of the SDK's log server carries: app, device, user, time and sign. */
    static Map<String, String> common() {
        // Copies BASE so per-request keys never leak into the shared map; a pid from the launch
        // bundle wins over the config value.
        Map<String, String> params = new HashMap<>(BASE);
        if (!params.containsKey(ParamsConstants.PID)) {
            params.put(ParamsConstants.PID, SDKConfigHelper.getInstance().getSDKConfigValue("pid"));
        }
        Context context = AppUtils.getContext();
        // Without an app context the uuid is sent as empty text rather than left out.
        params.put(ParamsConstants.UUID, context != null ? UUIDUtils.getUUID(context) : "");
        UserData user = UnionSdkManager.getInstance().getUserData();
        params.put(ParamsConstants.USER_ID, user != null && user.getUserId() != null ? user.getUserId() : "");
        // One timestamp serves both the t field and the sign, so the server can recompute the sign
        // from pid, the fixed text and the same t.
        String t = String.valueOf(TimeUtils.getTimeStamp());
        params.put(ParamsConstants.T, t);
        // Computed once pid is settled; the sign covers only pid and t, not the log's own fields,
        // which post adds afterwards.
        params.put(ParamsConstants.SIGN, MD5Utils.getMD5Str(params.get(ParamsConstants.PID) + "YOUR_SIGN_SALT" + t));
        return params;
    }

    /** Posts the fields with the common ones; the listener, if any, hears whether the server took them. */
    static void post(String url, Map<String, String> fields, SubmitEventListener listener) {
        Map<String, String> params = common();
        // Added after common, so a log field with the same key as a common one replaces it, and
        // the sign is not recomputed.
        params.putAll(fields);
        BaseHttp.post(url, params, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Only a parsed body whose code is 0 counts as taken; a body that cannot be parsed
                // is logged and reported as false.
                boolean ok = false;
                try {
                    ok = JSONObject.parseObject(result).getIntValue("code") == 0;
                } catch (Exception e) {
                    LogUtils.e("上报结果无法解析：" + result);
                }
                if (listener != null) {
                    listener.onResult(ok);
                }
            }

            @Override
            public void requestFailure(int code, String errorMessage) {
                // Transport failure and no connection both reach the listener as false; only the
                // log line differs.
                LogUtils.e("上报失败：" + url + " code：" + code + " | msg：" + errorMessage);
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void requestNoConnect(String url, String body, String headers) {
                LogUtils.e("上报失败：当前无网络连接 " + url);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }
}
