/*
 * Sends the SDK's channel requests to the server: login validation, order creation, payment
 * verification, balance lookup and payments. Each request method hands the caller's map and
 * observer to the base class's POST or GET helper. The static assign* helpers add the signing
 * fields to a map before it is sent: pid from SDK config, a timestamp, and an MD5 sign over a
 * fixed salt literal, plus uuid or user id depending on the request. Callers build their map, run
 * it through the matching assign* helper, then call the request method on the shared instance.
 */
package com.synono.sdk.channel.library.api;

import android.content.Context;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.GameInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.api.BaseApiManager;
import com.synono.sdk.openapi.base.open.http.network.HttpResultObserver;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import java.util.Map;

public class PlatformApiManager extends BaseApiManager {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    public static volatile PlatformApiManager manager;

    public final boolean isProd = true;

    // 登录校验服务接口地址
    public final String PLATFORM_LOGIN_VERIFY_DEV_URL = "https://dev-account.sdk.example/api/v2/third_platform_login/validate";

    // 支付下单服务接口地址
    public final String PLATFORM_PAY_CREATE_ORDER_DEV_URL = "https://dev-currency-api.sdk.example/api/v1/purchase/pre_orders";

    // 支付校验服务接口地址
    public final String VERIFY_PAY_DEV_URL = "https://dev-currency-api.sdk.example/api/v1/purchase/verify";

    // 获取余额服务接口地址
    public final String GET_BALANCE_DEV_URL = "https://dev-currency-api.sdk.example/api/v1/purchase/balance";

    // 支付服务接口地址
    public final String PAYMENTS_DEV_URL = "https://dev-currency-api.sdk.example/api/v2/purchase/payments";

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static PlatformApiManager getInstance() {

        if (manager == null) {
            synchronized (PlatformApiManager.class) {
                if (manager == null) {
                    manager = new PlatformApiManager();
                }
            }
        }

        return manager;
    }

    public PlatformApiManager() {
    }

    /** 登录校验 */
    public void loginVerify(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // 请求接口
        createHttpPostObservable("https://account.sdk.example/api/v2/third_platform_login/validate", params, null, observer);
    }

    /** 创建支付订单，isSwitchChannel 为 true 时使用测试地址 */
    public void createPayOrder(boolean isSwitchChannel, Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // 请求接口
        createHttpPostObservable(isSwitchChannel ? PLATFORM_PAY_CREATE_ORDER_DEV_URL : "https://currency-api.sdk.example/api/v1/purchase/pre_orders", params, null, observer);
    }

    /** 支付校验 */
    public void verifyPay(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // 请求接口
        createHttpPostObservable("https://currency-api.sdk.example/api/v1/purchase/verify", params, null, observer);
    }

    /** 获取余额 */
    public void getBalance(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // 请求接口
        createHttpGetObservable("https://currency-api.sdk.example/api/v1/purchase/balance", params, null, observer);
    }

    /** 支付服务 */
    public void payments(Map<String, String> params, HttpResultObserver<Map<String, String>> observer) {
        // 请求接口
        createHttpPostObservable("https://currency-api.sdk.example/api/v2/purchase/payments", params, null, observer);
    }

    /**
     * Mutates and returns the same map; a null map is returned as null without reading config. The
     * four keys are put after the caller's entries, so they replace any caller values for pid,
     * uuid, t or sign.
     */
    public static Map<String, String> assignLoginVerifyBaseParams(Map<String, String> params) {

        if (params != null) {

            Context context = AppUtils.getContext();

            // 构建请求的必要参数
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
            String uuid = UUIDUtils.getUUID(context);
            long time = TimeUtils.getTimeStamp();
            // The signed text is pid, uuid, the salt literal and the timestamp joined with no
            // separators, so the server must rebuild it in exactly that order.
            String sign = MD5Utils.getMD5Str(String.format("%s%s%s%s", pid, uuid, "SDK_SIGN_SALT_PLACEHOLDER", time));

            params.put("pid", pid);
            params.put("uuid", uuid);
            params.put("t", String.valueOf(time));
            params.put("sign", sign);
        }

        return params;
    }

    /**
     * Unlike the login helper, this one writes the timestamp under "time" and adds no uuid; the
     * user id is used only in the sign and is not written to the map.
     */
    public static Map<String, String> assignCreateOrderBaseParams(Map<String, String> params) {

        if (params != null) {

            // 构建请求的必要参数
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");

            JYGameInfo gameInfo = GameInfoHelper.getInstance().getGameInfo();
            String userId = gameInfo != null ? gameInfo.getUser_id() : "";

            long time = TimeUtils.getTimeStamp();
            // Field order differs from the login sign: the salt comes before the timestamp, and
            // the user id comes last. With no game info the user id is empty, so the sign covers
            // only pid, salt and time.
            String sign = MD5Utils.getMD5Str(String.format("%s%s%s%s", pid, "PURCHASE_SIGN_SALT_PLACEHOLDER", time, userId));

            params.put("pid", pid);
            params.put("time", String.valueOf(time));
            params.put("sign", sign);
        }

        return params;
    }

    /**
     * Signs only pid, salt and timestamp, in that order; no user or device id is involved.
     */
    public static Map<String, String> assignVerifyPayBaseParams(Map<String, String> params) {

        if (params != null) {

            // 构建请求的必要参数
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");

            long time = TimeUtils.getTimeStamp();
            String sign = MD5Utils.getMD5Str(String.format("%s%s%s", pid, "SDK_SIGN_SALT_PLACEHOLDER", time));

            params.put("pid", pid);
            params.put("time", String.valueOf(time));
            params.put("sign", sign);
        }

        return params;
    }

    /**
     * Uses the same sign as order creation, and also writes the user id under "uid", replacing any
     * uid the caller set.
     */
    public static Map<String, String> assignPaymentsBaseParams(Map<String, String> params) {

        if (params != null) {

            // 构建请求的必要参数
            String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");

            JYGameInfo gameInfo = GameInfoHelper.getInstance().getGameInfo();
            String userId = gameInfo != null ? gameInfo.getUser_id() : "";

            long time = TimeUtils.getTimeStamp();
            String sign = MD5Utils.getMD5Str(String.format("%s%s%s%s", pid, "PURCHASE_SIGN_SALT_PLACEHOLDER", time, userId));

            params.put("pid", pid);
            params.put("uid", userId);
            params.put("time", String.valueOf(time));
            params.put("sign", sign);
        }

        return params;
    }
}
