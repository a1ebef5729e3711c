/*
 * Holds the server endpoints as string constants for SDK, account, payment, logging, document and
 * upgrade services. Many are built by appending a path to BASE_URL, ACCOUNT_BASE_URL or
 * COMMON_URL, while others repeat the host in a full literal, so changing a base constant moves
 * only the concatenated ones. A literal joined with a constant is still a compile-time constant,
 * so Java copies the final text into each class that uses it, and those classes must be recompiled
 * after an edit. A few entries are format templates whose %s slots must be filled before use.
 */
package com.synono.sdk.openapi.base.open.constants;

/**
 * url常量
 */
public class UrlConstants {
    /**
     * The constants from PLATFORM_LOGIN_VERIFY_URL to AD_TRACK_URL spell out their host in full
     * instead of using BASE_URL or ACCOUNT_BASE_URL, so each must be edited by hand when a host
     * changes.
     */
    public static final String BASE_URL = "https://sdk.gamesdk.example";
    public static final String PLATFORM_LOGIN_VERIFY_URL = "https://sdk-account.gamesdk.example/api/v2/third_platform_login/validate";
    public static final String AD_TONGJI_URL = "https://sdk.gamesdk.example/api/v1/android/ad/log";
    public static final String ACTIVATE_URL = "https://sdk.gamesdk.example/api/v1/android/users/activate";
    public static final String MSG_SEC_CHECK_URL = "https://sdk.gamesdk.example/api/v2/sensitive_word/check";
    public static final String ACCOUNT_BASE_URL = "https://sdk-account.gamesdk.example";
    public static final String LOG_REPORT_URL = "https://sdk.gamesdk.example/api/v3/log/report";
    public static final String ACCOUNT_LOGIN_URL = "https://sdk-account.gamesdk.example/api/v2/account/account_login";
    public static final String AD_TRACK_URL = "https://sdk.gamesdk.example/api/v2/ad_track/event";

    /**
     * 微信登录
     */
    public static final String WX_LOGIN_GET_USER_INFO_URL = BASE_URL + "/api/v1/android/users/wxlogin";
    /**
     * 获取临时账号
     */
    public static final String GET_TEMP_ACCOUNT = ACCOUNT_BASE_URL + "/api/v2/account/temp_account";
    public static final String GET_USER_INFO_URL = ACCOUNT_BASE_URL + "/api/v2/account/info";
    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD_URL = ACCOUNT_BASE_URL + "/api/v2/account/edit_password";
    /**
     * 实名认证
     */
    public static final String REAL_NAME_AUTH_URL = ACCOUNT_BASE_URL + "/api/v2/fcm/commit";

    /**
     * 手机号token登录
     */
    public static final String OAUTH_PHONE_VERIFY_TOKEN = ACCOUNT_BASE_URL + "/api/v2/account/mobile_token_login";
    /**
     * 短信登录
     */
    public static final String MOBILE_PHONE_LOGIN_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_login";
    /**
     * 短信注册
     */
    public static final String MOBILE_PHONE_REGISTER_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_register";
    /**
     * 短信绑定
     */
    public static final String MOBILE_PHONE_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_binding";
    /**
     * qq账号绑定已有账号
     */
    public static final String QQ_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/qq_binding";
    /**
     * 微信账号绑定已有账号
     */
    public static final String WX_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/wechat_binding";
    /**
     * 发送短信验证码
     */
    public static final String SEND_VERIFICATION_CODE_URL = ACCOUNT_BASE_URL + "/api/v2/verification_codes";
    /**
     * 校验短信验证码
     */
    public static final String VERIFY_VERIFICATION_CODE_URL = ACCOUNT_BASE_URL + "/api/v2/verification_codes/check_code";
    /**
     * dlog、glog
     */
    public static final String DLOG_URL = "https://dlog.sdk.gamesdk.example/d.html";
    /**
     * GLOG_URL and SENTRY_URL sit on their own hosts, so neither follows BASE_URL.
     */
    public static final String GLOG_URL = "https://glog.app.gamesdk.example/d.html";
    public static final String SENTRY_URL = "https://sentry.glog.gamesdk.example/d.html";
    /**
     * 查询区域
     */
    public static final String QUERY_AREA_URL = BASE_URL + "/api/v1/area/query_by_ip";
    /**
     * 红包页面
     */
    public static final String RED_PACKET_URL = "https://redpacket.gamesdk.example/draw/index.html";
    /**
     * 广告配置
     */
    public static final String AD_CONFIG_URL = BASE_URL + "/api/v1/android/ad/config";
    /**
     * AD_CONFIGLIST_URL differs from AD_CONFIG_URL only in its final path segment, config_list
     * instead of config.
     */
    public static final String AD_CONFIGLIST_URL = BASE_URL + "/api/v1/android/ad/config_list";

    /**
     * 充值业务流
     */
    public static final String COMMON_URL = "https://common-currency-api.game.gamesdk.example";
    /**
     * 创建支付订单
     */
    public static final String CREATE_PURCHASE_ORDER_URL = COMMON_URL + "/api/v1/purchase/pre_orders";
    /**
     * 支付
     */
    public static final String PAYMENTS_URL = COMMON_URL + "/api/v2/purchase/payments";
    /**
     * 校验支付结果通知是否有效
     */
    public static final String VERIFY_PAY_URL = COMMON_URL + "/api/v1/purchase/verify";
    /**
     * 查询订单支付状态接口
     */
    public static final String ORDER_STATUS_URL = COMMON_URL + "/api/v1/purchase/order_status";
    /**
     * 查询余额
     */
    public static final String GET_BALANCE_URL = COMMON_URL + "/api/v1/purchase/balance";
    /**
     * web端支付
     */
    public static final String WEB_PURCHASE_URL = "https://payweb.gamesdk.example/wx/h5/pay.html";

    /**
     * check version
     */
    public static final String CHECK_APP_UPGRADE = "https://packtool-api.gamesdk.example/api/open/apk_version/check";
    public static final String SDK_PROTOCOL_URL = "https://doc.gamesdk.example/agreement/%s/index.html";
    public static final String SDK_PRIVACY_URL = "https://doc.gamesdk.example/privacy/%s/index.html";
    /**
     * A template with seven %s slots filled in the order pid, uid, uuid, people_id,
     * real_name_auth_status, t, sign, so String.format needs seven arguments in that order. Fewer
     * arguments throw MissingFormatArgumentException, extra ones are ignored, and values are
     * inserted without URL encoding. The wss scheme is WebSocket over TLS.
     */
    public static final String WEB_SOCKET_URL = "wss://sdkws.gamesdk.example/?pid=%s&uid=%s&uuid=%s&people_id=%s&real_name_auth_status=%s&t=%s&sign=%s";

    public static final String AB_TEST_URL = BASE_URL + "/api/v1/ab_plans";


    /**
     * 获取基础信息和配置信息
     */
    public static final String GET_APP_INFO = BASE_URL + "/api/v1/app/info";
}
