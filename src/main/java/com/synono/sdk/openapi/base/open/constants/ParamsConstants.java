/*
 * Gathers the exact key strings for named parameters: account and login fields, game purchase
 * order fields, device details, ad tracking ids, and anti-addiction and agreement settings. Every
 * member is a public static final String set from a literal, so it is a compile-time constant that
 * Java copies into each class that reads it. After changing a value, recompile all of those
 * classes or they keep the old text. Only the string value matters as a key, so renaming a
 * constant is harmless while editing a literal changes the key itself.
 */
package com.synono.sdk.openapi.base.open.constants;

/**
 * 参数常量
 */
public class ParamsConstants {
    public static final String UTAG = "utag";
    public static final String T = "t";
    public static final String TOKEN = "token";
    public static final String TIME = "time";
    public static final String OPEN_ID = "open_id";
    public static final String UNION_ID = "union_id";
    public static final String UID = "uid";
    public static final String CHANNEL = "channel";
    /**
     * AD_CHANNEL, CHANNEL, PID, PACKAGE_NAME, APP_NAME, VERSION_CODE and VERSION_NAME hold the
     * same strings as the matching CONFIG_OF_ keys in SDKConfigConstants, so editing one side
     * alone makes the two classes spell that key differently.
     */
    public static final String AD_CHANNEL = "ad_channel";
    public static final String AD_CHANNEL_CODE = "ad_channel_code";
    public static final String PLATFORM = "platform";
    public static final String NICKNAME = "nickname";
    public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String LOGIN_TIMES = "login_times";
    public static final String ACTIVATE_TIMES = "activate_times";
    public static final String UUID_CREATE_TIME = "uuid_create_time";
    public static final String USER_CREATE_TIME = "user_create_time";
    public static final String CREATE_TIME = "create_time";
    public static final String REG_TIME = "reg_time";
    public static final String PEOPLE_ID = "people_id";
    public static final String REAL_NAME_AUTH_STATUS = "real_name_auth_status";
    public static final String UUID = "uuid";
    public static final String CHANNEL_CODE = "channel_code";
    /**
     * PID, UID, UUID, PEOPLE_ID, REAL_NAME_AUTH_STATUS, T and SIGN spell the same query names that
     * UrlConstants.WEB_SOCKET_URL writes into its template, and in that order.
     */
    public static final String PID = "pid";
    public static final String SIGN = "sign";
    public static final String VER = "ver";
    public static final String OPEN_WX_LOGIN = "open_wx_login";
    public static final String WX_PUBLIC_NAME = "wx_public_name";
    public static final String OPEN_VISITOR_LOGIN = "open_visitor_login";
    public static final String OPEN_MOBILE_TOKEN_LOGIN = "open_mobile_token_login";
    public static final String IS_OPEN_PURCHASE = "is_open_purchase";
    public static final String OPEN_QQ_LOGIN = "open_qq_login";
    /**
     * The platform-prefixed ids are separate keys from the bare OPEN_ID and UNION_ID, so a value
     * stored under wx_open_id is not found under open_id, and the reverse also holds.
     */
    public static final String WX_OPEN_ID = "wx_open_id";
    public static final String WX_UNION_ID = "wx_union_id";
    public static final String QQ_OPEN_ID = "qq_open_id";
    public static final String QQ_UNION_ID = "qq_union_id";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String MOBILE_TOKEN = "mobile_token";
    public static final String MOBILE = "mobile";
    public static final String USER = "user";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    /**
     * A nested class with the matching name, TypeConstants.Purpose, defines int codes 1 to 4 for
     * binding, login, registering and password reset.
     */
    public static final String PURPOSE = "purpose";
    public static final String CODE = "code";
    public static final String BIND_CODE = "bind_code";
    public static final String STATUS = "status";
    public static final String TRACK_ID = "track_id";
    /**
     * Unlike the snake_case keys around them, BEARER and AUTHORIZATION are capitalized because
     * they spell the standard HTTP Authorization header and its Bearer token scheme, so the
     * capitals are part of the value.
     */
    public static final String BEARER = "Bearer";
    public static final String AUTHORIZATION = "Authorization";
    public static final String MOBILE_BIND_STATUS = "mobile_bind_status";

    //game common currency api pay
    public static final String PLATFORM_TYPE = "platform_type";
    /**
     * USER_ID through EXTRA form the game purchase group named by the comment above; USER_ID
     * ("user_id") is a different key from UID ("uid").
     */
    public static final String USER_ID = "user_id";
    public static final String ROLE_ID = "role_id";
    public static final String AMOUNT = "amount";
    public static final String PRICE = "price";
    public static final String IS_UNDER_AGE = "is_under_age";
    public static final String USER_AGE = "user_age";
    public static final String SERVER_NAME = "server_name";
    public static final String USER_LEVEL = "user_level";
    public static final String ROLE_LEVEL = "role_level";
    public static final String ROLE_CREATE_TIME = "role_create_time";
    public static final String VIP_LEVEL = "vip_level";
    public static final String ORDER_NO = "order_no";
    public static final String PAID_AT = "paid_at";
    public static final String ORDER_LIST = "order_list";
    public static final String CP_ORDER_NO = "cp_order_no";
    public static final String ROLE_NAME = "role_name";
    /**
     * PRODUCTNAME and ORDERID hold the camelCase values productName and orderId, unlike the
     * snake_case keys beside them, so a lookup with product_name or order_id will not match.
     */
    public static final String PRODUCTNAME = "productName";
    public static final String CP_ORDER_LIST = "cp_order_list";
    public static final String NOTIFY_URL = "notify_url";
    public static final String ORDERID = "orderId";
    public static final String PAY_PLATFORM = "pay_platform";
    public static final String PAY_TYPE = "pay_type";
    public static final String EXTRA = "extra";

    public static final String FCM_WAY = "fcm_way";
    public static final String KEFU_QQ = "kefu_qq";
    public static final String OPEN_FCM = "open_fcm";

    public static final String TYPE = "type";
    public static final String EVENT_TYPE = "event_type";

    //level red packet status
    public static final String KOULING_REDPACKET_STATUS = "kouling_redpacket_status";
    public static final String LEVEL_REDPACKET_STATUS = "level_redpacket_status";
    public static final String REDPACKET_STATUS = "redpacket_status";

    public static final String ID_NUMBER = "id_number";
    public static final String RELATED_COMPANY = "related_company";
    public static final String RELATED_COMPANY_NAME = "related_company_name";

    /**
     * BRAND through APP_NAME form the device and app detail keys; AGE ("age") here is distinct
     * from USER_AGE ("user_age") in the purchase group.
     */
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String VERSION_CODE = "version_code";
    public static final String VERSION_NAME = "version_name";
    public static final String PACKAGE_NAME = "package_name";
    public static final String SCREEN = "screen";
    public static final String NET_ACCESS = "net_access";
    public static final String NET_CARRIER = "net_carrier";
    public static final String AGE = "age";
    public static final String MAC = "mac";
    public static final String SYSTEM_VERSION = "system_version";
    public static final String SYSTEM = "system";
    public static final String APP_NAME = "app_name";

    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String USER_AGREEMENT_URL = "user_agreement_url";
    public static final String AGREEMENT_STATUS = "agreement_status";

    public static final String SERVER_ID = "server_id";
    public static final String CONTENT = "content";

    /**
     * The ADX_ keys carry the adx_ prefix in their values as well. ADX_REPORT_METHOD has a
     * same-named nested class, TypeConstants.AdxReportMethod, which holds int codes 0 to 3.
     */
    public static final String ADX_DEVICE_ID = "adx_device_id";
    public static final String ADX_USER_UNIQUE_ID = "adx_user_unique_id";
    public static final String ADX_CAMPAIGN_ID = "adx_campaign_id";
    public static final String ADX_AID = "adx_aid";
    public static final String ADX_CID = "adx_cid";
    public static final String ADX_AD_POS = "adx_ad_pos";
    public static final String ADX_REPORT_METHOD = "adx_report_method";

    public static final String SELF_PROTECT_INTERVAL = "self_protect_interval";
    public static final String SELF_PROTECT_VISIBLE = "self_protect_visible";
    public static final String REALNAME_SUBMIT_RULE = "realname_submit_rule";
    public static final String SELF_PROTECT_DISAGREE_EXIT = "self_protect_disagree_exit";
    public static final String OFFICIAL_QQ_GROUP_NUMBER = "official_qq_group_number";
    public static final String OFFICIAL_QQ_GROUP_KEY = "official_qq_group_key";

}
