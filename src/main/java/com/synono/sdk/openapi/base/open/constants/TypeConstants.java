/*
 * Groups fixed codes by topic in nested static classes: login types, payment types and platforms,
 * verification-code purposes and ad report methods. All of them are compile-time constants, so
 * changing a value requires recompiling its callers.
 */
package com.synono.sdk.openapi.base.open.constants;

/**
 * 类型常量
 */
public class TypeConstants {

    public static final class LoginType {
        /**
         * Login type codes run from 2 to 7, and no code is defined for 0 or 1.
         */
        public static final int LOGIN_TYPE_IS_WX = 2;
        public static final int LOGIN_TYPE_IS_QQ = 3;
        public static final int LOGIN_TYPE_IS_ACCOUNT = 4;
        public static final int LOGIN_TYPE_IS_MOBILE = 5;
        public static final int LOGIN_TYPE_IS_TEMP_ACCOUNT = 6;
        public static final int LOGIN_TYPE_IS_DEVICE_ID = 7;
    }

    public static final class PayType {
        //原生支付
        public static final int PAY_TYPE_OF_ORIGINAL = 1;
        //web支付
        public static final int PAY_TYPE_OF_WEB = 2;
        //小程序支付
        public static final int PAY_TYPE_OF_MINIPROGRAM = 3;
    }

    /**
     * Platform codes are Strings, not ints like PayType, so compare them with equals; a "1" built
     * at runtime equals PAY_PLATFORM_OF_WX but may not be the same object under ==.
     */
    public static final class PayPlatform {
        //微信
        public static final String PAY_PLATFORM_OF_WX = "1";
        //支付宝
        public static final String PAY_PLATFORM_OF_ALIPAY = "2";
    }

    public static final class Purpose {
        //短信发送给手机绑定
        public static final int PURPOSE_SEND_CODE_FOR_MOBILE_BINDING = 1;

        //短信发送给手机登录
        public static final int PURPOSE_SEND_CODE_FOR_MOBILE_LOGIN = 2;

        //短信发送给手机注册
        public static final int PURPOSE_SEND_CODE_FOR_MOBILE_REGISTER = 3;

        //短信发送给手机重置密码
        public static final int PURPOSE_SEND_CODE_FOR_FIND_PASSWORD = 4;
    }

    /**
     * Code 3, which means both SDK and API reporting, equals 1 | 2 in binary (01 | 10 = 11), while
     * 0 leaves both bits clear.
     */
    public static final class AdxReportMethod {
        //不上报
        public static final int ADX_REPORT_METHOD_OF_NOT_REPORT = 0;
        //SDK上报
        public static final int ADX_REPORT_METHOD_OF_SDK_REPORT = 1;
        //API端上报
        public static final int ADX_REPORT_METHOD_OF_API_REPORT = 2;
        //SDK+API端上报
        public static final int ADX_REPORT_METHOD_OF_SDK_AND_API_REPORT = 3;
    }
}
