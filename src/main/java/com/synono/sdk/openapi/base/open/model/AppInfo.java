/*
 * Turns a string-to-string map of app settings into an immutable-looking AppInfo, parsing flag and
 * number entries from text and filling two agreement URLs when none is given. createAppInfo
 * collects every value in local variables, then pushes them through the chained setters of the
 * nested Builder, and build() wraps that Builder. AppInfo keeps no fields of its own: each getter
 * reads straight from the Builder it was built from. Callers normally go through createAppInfo,
 * but a Builder can also be filled by hand and built directly.
 */
package com.synono.sdk.openapi.base.open.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * 应用的信息
 */
public class AppInfo {

    /**
     * The single store for every value; it is public and not copied, so a change to these Builder
     * fields after build() also changes what this AppInfo's getters return.
     */
    public Builder builder;

    /**
     * Private, so instances come only from Builder.build(), which passes itself in.
     */
    private AppInfo(Builder builder) {
        this.builder = builder;
    }

    public String getAppName() {
        return builder.app_name;
    }

    public String getPlatform() {
        return builder.platform;
    }

    public String getRelatedCompany() {
        return builder.related_company;
    }

    public String getRelatedCompanyName() {
        return builder.related_company_name;
    }

    public boolean isGameStatus() {
        // True when the map's "status" entry parses to exactly 1 or is absent or not an integer;
        // "0" or "2" both give false.
        return builder.game_status;
    }

    public boolean isOpenWXLogin() {
        return builder.open_wx_login;
    }

    public boolean isOpenQQLogin() {
        return builder.open_qq_login;
    }

    public boolean isOpenVisitorLogin() {
        return builder.open_visitor_login;
    }

    public int getRealnameSubmitRule() {
        // The raw integer from "realname_submit_rule", with no range check; 0 when absent or
        // unparseable.
        return builder.realname_submit_rule;
    }

    public boolean isOpenFcm() {
        return builder.open_fcm;
    }

    public boolean isSdkFcmWay() {
        // Filled from the map key "fcm_way", not from a key named after this getter.
        return builder.is_sdk_fcm_way;
    }

    public String getOfficialQQGroupNumber() {
        return builder.official_qq_group_number;
    }

    public String getOfficialQQGroupKey() {
        return builder.official_qq_group_key;
    }

    public String getKefuQQ() {
        return builder.kefu_qq;
    }

    public boolean isSelfProtectVisible() {
        return builder.self_protect_visible;
    }

    public int getSelfProtectInterval() {
        // Raw integer, not checked for sign or range, so a negative value from the map passes
        // through unchanged.
        return builder.self_protect_interval;
    }

    public boolean isSelfProtectDisagreeExit(){
        return builder.self_protect_disagree_exit;
    }

    public String getUserAgreementUrl() {
        // When the AppInfo comes from createAppInfo this is never null or empty, because the
        // fallback URL is filled in; an AppInfo built straight from a Builder can return "" or
        // null here.
        return builder.user_agreement_url;
    }

    public String getPrivacyPolicyUrl() {
        return builder.privacy_policy_url;
    }

    public int getPayType() {
        return builder.pay_type;
    }

    public String getPayPlatform() {
        return builder.pay_platform;
    }

    public boolean isAgreementStatus() {
        return builder.agreement_status;
    }

    public boolean isOpenPurchase() {
        return builder.is_open_purchase;
    }

    public int getAdxReportMethod() {
        return builder.adx_report_method;
    }

    public String getWXPublicName() {
        return builder.wx_public_name;
    }

    public boolean isRedpacketStatus() {
        return builder.redpacket_status;
    }

    public boolean isKoulingRedpacketStatus() {
        return builder.kouling_redpacket_status;
    }

    public boolean isLevelRedpacketStatus() {
        return builder.level_redpacket_status;
    }

    public boolean isOpenMobileTokenLogin() {
        return builder.open_mobile_token_login;
    }

    public String getMobileSecret() {
        // Filled from the map key "mobile_token".
        return builder.mobile_secret;
    }

    @Override
    public String toString() {
        // Each %s pairs with the argument at the same position, so a new field needs a placeholder
        // and an argument added at matching places; with too few arguments String.format throws.
        // Booleans and ints print through %s as "true" or "5".
        return String.format("[app name: %s | platform: %s | related company: %s | related company name: %s | game status: %s | " +
                        "open wx login: %s | open qq login: %s | open visitor login: %s | real name submit rule: %s | open fcm: %s | is sdk fcm way: %s | " +
                        "official qq group number: %s | official qq group key: %s | kefu qq: %s | self_protect_visible: %s | self_protect_interval: %s | " +
                        "user_agreement_url: %s | privacy_policy_url: %s | pay_type: %s | pay_platform: %s | agreement_status: %s | " +
                        "open_purchase: %s | adx_report_method: %s | wx_public_name: %s | redpacket_status: %s | kouling_redpacket_status: %s | " +
                        "level_redpacket_status: %s | open_mobile_token_login: %s | mobile_secret: %s]",
                getAppName(), getPlatform(), getRelatedCompany(), getRelatedCompanyName(), isGameStatus(),
                isOpenWXLogin(), isOpenQQLogin(), isOpenVisitorLogin(), getRealnameSubmitRule(), isOpenFcm(), isSdkFcmWay(),
                getOfficialQQGroupNumber(), getOfficialQQGroupKey(), getKefuQQ(), isSelfProtectVisible(), getSelfProtectInterval(),
                getUserAgreementUrl(), getPrivacyPolicyUrl(), getPayType(), getPayPlatform(), isAgreementStatus(),
                isOpenPurchase(), getAdxReportMethod(), getWXPublicName(), isRedpacketStatus(),
                isKoulingRedpacketStatus(), isLevelRedpacketStatus(), isOpenMobileTokenLogin(), getMobileSecret());
    }

    /**
     * Builds an AppInfo in three stages: start from defaults, overwrite them from info when it
     * holds entries, then fill blank agreement URLs from related_company. A null or empty map
     * gives a fully defaulted AppInfo with the two generated URLs.
     */
    public static AppInfo createAppInfo(Map<String, String> info) {
        // These starting values match the Builder's own field defaults, so a field createAppInfo
        // never reassigns ends up the same as on a fresh Builder.
        String app_name = "";
        String platform = "";
        String related_company = "examplestudio";
        String related_company_name = "示例公司";
        String official_qq_group_number = "";
        String official_qq_group_key = "";
        String kefu_qq = "";
        String user_agreement_url = "";
        String privacy_policy_url = "";
        String pay_platform = "";
        String wx_public_name = "";
        String mobile_secret = "";
        boolean game_status = true;
        boolean open_wx_login = false;
        boolean open_qq_login = false;
        boolean open_visitor_login = false;
        int realname_submit_rule = 0;
        boolean open_fcm = false;
        boolean is_sdk_fcm_way = false;
        boolean self_protect_visible = true;
        int self_protect_interval = 0;
        boolean self_protect_disagree_exit = true;
        int pay_type = 0;
        boolean agreement_status = false;
        boolean is_open_purchase = true;
        int adx_report_method = 0;
        boolean redpacket_status = false;
        boolean kouling_redpacket_status = false;
        boolean level_redpacket_status = false;
        boolean open_mobile_token_login = false;
        // A null map and an empty map are treated alike: both skip every read, so no string field
        // becomes null.
        if (info != null && !info.isEmpty()) {
            // Once the map is non-empty, each string field takes the map's value as is. A missing
            // key yields null and replaces the default, related_company_name included, except
            // related_company, which keeps its default for the agreement URLs below.
            app_name = info.get("app_name");
            platform = info.get("platform");
            // related_company is never null after this line: it is the map's value when present
            // and the default otherwise, which keeps the String.format calls below from writing
            // "null" into the URLs.
            related_company = info.get("related_company") != null ? info.get("related_company") : related_company;
            related_company_name = info.get("related_company_name");
            official_qq_group_number = info.get("official_qq_group_number");
            official_qq_group_key = info.get("official_qq_group_key");
            kefu_qq = info.get("kefu_qq");
            user_agreement_url = info.get("user_agreement_url");
            privacy_policy_url = info.get("privacy_policy_url");
            pay_platform = info.get("pay_platform");
            wx_public_name = info.get("wx_public_name");
            // Map key and field name differ here: the value under "mobile_token" becomes
            // mobile_secret.
            mobile_secret = info.get("mobile_token");
            // Each key is parsed on its own, so a missing or non-numeric value leaves only its own
            // field at the default. For example, if "open_fcm" is absent, open_fcm stays false
            // while every other field takes the map's value.
            try {
                // parseInt gives the default for null as well as for text such as "1.0" or " 1".
                int status = parseInt(info, "status", game_status ? 1 : 0);
                // Each flag is true only for exactly 1. The default goes in as 1 or 0, so an
                // absent key keeps the starting boolean: here absent "status" gives 1, then true.
                game_status = status == 1;

                int wx_login = parseInt(info, "open_wx_login", open_wx_login ? 1 : 0);
                open_wx_login = wx_login == 1;

                int qq_login = parseInt(info, "open_qq_login", open_qq_login ? 1 : 0);
                open_qq_login = qq_login == 1;

                int visitor_login = parseInt(info, "open_visitor_login", open_visitor_login ? 1 : 0);
                open_visitor_login = visitor_login == 1;

                // Numeric settings take the parsed value as is, with no clamping; "-3" gives -3.
                realname_submit_rule = parseInt(info, "realname_submit_rule", realname_submit_rule);

                int openFcm = parseInt(info, "open_fcm", open_fcm ? 1 : 0);
                open_fcm = openFcm == 1;

                // The key "fcm_way" feeds is_sdk_fcm_way.
                int sdkFcmWay = parseInt(info, "fcm_way", is_sdk_fcm_way ? 1 : 0);
                is_sdk_fcm_way = sdkFcmWay == 1;

                int self_protect = parseInt(info, "self_protect_visible", self_protect_visible ? 1 : 0);
                self_protect_visible = self_protect == 1;

                self_protect_interval = parseInt(info, "self_protect_interval", self_protect_interval);

                int disagreeExit = parseInt(info, "self_protect_disagree_exit", self_protect_disagree_exit ? 1 : 0);
                self_protect_disagree_exit = disagreeExit == 1;

                pay_type = parseInt(info, "pay_type", pay_type);

                int agreement = parseInt(info, "agreement_status", agreement_status ? 1 : 0);
                agreement_status = agreement == 1;

                int openPurchase = parseInt(info, "is_open_purchase", is_open_purchase ? 1 : 0);
                is_open_purchase = openPurchase == 1;

                adx_report_method = parseInt(info, "adx_report_method", adx_report_method);

                int redpacket = parseInt(info, "redpacket_status", redpacket_status ? 1 : 0);
                redpacket_status = redpacket == 1;

                int koulingRedpacketInt = parseInt(info, "kouling_redpacket_status", kouling_redpacket_status ? 1 : 0);
                kouling_redpacket_status = koulingRedpacketInt == 1;

                int levelRedpacketInt = parseInt(info, "level_redpacket_status", level_redpacket_status ? 1 : 0);
                level_redpacket_status = levelRedpacketInt == 1;

                int open_mobile_token_login_int = parseInt(info, "open_mobile_token_login", open_mobile_token_login ? 1 : 0);
                open_mobile_token_login = open_mobile_token_login_int == 1;
            } catch (Exception e) {
                // The exception is printed and not rethrown, so createAppInfo still returns an
                // AppInfo. Fields handled before the failing step keep their parsed values, and
                // those after it keep their defaults.
                e.printStackTrace();
            }
        }
        // This runs after the map is read, so the fallback uses the map's related_company when one
        // is present. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(user_agreement_url)) {
            // Reached with a null or empty value either when the map lacked the key or when the
            // map was null or empty. With related_company equal to "acme", the path segment
            // becomes "acme".
            user_agreement_url = String.format("https://doc.examplestudio.example/agreement/%s/index.html", related_company);
        }
        if (TextUtils.isEmpty(privacy_policy_url)) {
            privacy_policy_url = String.format("https://doc.examplestudio.example/privacy/%s/index.html", related_company);
        }
        // The setters run in any order, since each writes one distinct Builder field; build() is
        // the last call, and this returns the AppInfo wrapping this Builder.
        return Builder.create()
                .setAppName(app_name)
                .setPlatform(platform)
                .setRelatedCompany(related_company)
                .setRelatedCompanyName(related_company_name)
                .setGameStatus(game_status)
                .setOpenWXLogin(open_wx_login)
                .setOpenQQLogin(open_qq_login)
                .setOpenVisitorLogin(open_visitor_login)
                .setRealnameSubmitRule(realname_submit_rule)
                .setOpenFcm(open_fcm)
                .setIsSdkFcmWay(is_sdk_fcm_way)
                .setOfficialQQGroupNumber(official_qq_group_number)
                .setOfficialQQGroupKey(official_qq_group_key)
                .setKefuQQ(kefu_qq)
                .setSelf_protect_visible(self_protect_visible)
                .setSelf_protect_interval(self_protect_interval)
                .setSelf_protect_disagree_exit(self_protect_disagree_exit)
                .setUser_agreement_url(user_agreement_url)
                .setPrivacy_policy_url(privacy_policy_url)
                .setPay_type(pay_type)
                .setPay_platform(pay_platform)
                .setAgreement_status(agreement_status)
                .setIsOpenPurchase(is_open_purchase)
                .setAdxReportMethod(adx_report_method)
                .setWXPublicName(wx_public_name)
                .setRedpacketStatus(redpacket_status)
                .setKoulingRedpacketStatus(kouling_redpacket_status)
                .setLevelRedpacketStatus(level_redpacket_status)
                .setOpenMobileTokenLogin(open_mobile_token_login)
                .setMobileSecret(mobile_secret)
                .build();
    }

    /** The key's value as an integer, or def when the key is absent or not an integer. */
    private static int parseInt(Map<String, String> info, String key, int def) {
        // Integer.parseInt throws NumberFormatException for null, "", spaces, decimals and values
        // outside the int range, so each of these returns def. "+7" and "-7" parse to 7 and -7.
        try {
            return Integer.parseInt(info.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 以链式的编程方式创建AppInfo对象
     */
    public static final class Builder {

        /**
         * Public fields hold the values AppInfo's getters return. A Builder with nothing set gives
         * the same values as createAppInfo(null), except that the two agreement URLs stay "" here,
         * because only createAppInfo fills them.
         */
        public String app_name = "";
        public String platform = "";
        public String related_company = "examplestudio";
        public String related_company_name = "示例公司";
        public boolean game_status = true;
        public boolean open_wx_login = false;
        public boolean open_qq_login = false;
        public boolean open_visitor_login = false;
        public int realname_submit_rule = 0;
        public boolean open_fcm = false;
        public boolean is_sdk_fcm_way = false;
        public String official_qq_group_number = "";
        public String official_qq_group_key = "";
        public String kefu_qq = "";

        public boolean self_protect_visible = true;
        public int self_protect_interval = 0;
        public boolean self_protect_disagree_exit = true;
        public String user_agreement_url = "";
        public String privacy_policy_url = "";
        public int pay_type = 0;
        public String pay_platform = "";
        public boolean agreement_status = false;
        public boolean is_open_purchase = true;
        public int adx_report_method = 0;
        public String wx_public_name = "";
        public boolean redpacket_status = false;
        public boolean kouling_redpacket_status = false;
        public boolean level_redpacket_status = false;
        public boolean open_mobile_token_login = false;
        public String mobile_secret = "";

        /**
         * Same as new Builder(); it exists so a chain can start with a static call.
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * Each call returns a new AppInfo that shares this Builder, so two AppInfo objects built
         * from one Builder always report the same values.
         */
        public AppInfo build() {
            return new AppInfo(this);
        }

        public Builder setAppName(String app_name) {
            this.app_name = app_name;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Changing related_company here does not recompute the agreement URLs; they are derived
         * only inside createAppInfo.
         */
        public Builder setRelatedCompany(String related_company) {
            this.related_company = related_company;
            return this;
        }

        public Builder setRelatedCompanyName(String related_company_name) {
            this.related_company_name = related_company_name;
            return this;
        }

        public Builder setGameStatus(boolean game_status) {
            this.game_status = game_status;
            return this;
        }

        public Builder setOpenWXLogin(boolean open_wx_login) {
            this.open_wx_login = open_wx_login;
            return this;
        }

        public Builder setOpenQQLogin(boolean open_qq_login) {
            this.open_qq_login = open_qq_login;
            return this;
        }

        public Builder setOpenVisitorLogin(boolean open_visitor_login) {
            this.open_visitor_login = open_visitor_login;
            return this;
        }

        public Builder setRealnameSubmitRule(int realname_submit_rule) {
            this.realname_submit_rule = realname_submit_rule;
            return this;
        }

        public Builder setOpenFcm(boolean open_fcm) {
            this.open_fcm = open_fcm;
            return this;
        }

        public Builder setIsSdkFcmWay(boolean is_sdk_fcm_way) {
            this.is_sdk_fcm_way = is_sdk_fcm_way;
            return this;
        }

        public Builder setOfficialQQGroupNumber(String official_qq_group_number) {
            this.official_qq_group_number = official_qq_group_number;
            return this;
        }

        public Builder setOfficialQQGroupKey(String official_qq_group_key) {
            this.official_qq_group_key = official_qq_group_key;
            return this;
        }

        public Builder setKefuQQ(String kefu_qq) {
            this.kefu_qq = kefu_qq;
            return this;
        }

        public Builder setSelf_protect_visible(boolean self_protect_visible) {
            this.self_protect_visible = self_protect_visible;
            return this;
        }

        public Builder setSelf_protect_interval(int self_protect_interval) {
            this.self_protect_interval = self_protect_interval;
            return this;
        }

        public Builder setSelf_protect_disagree_exit(boolean self_protect_disagree_exit) {
            this.self_protect_disagree_exit = self_protect_disagree_exit;
            return this;
        }

        /**
         * Accepts null or "" without any fallback, unlike createAppInfo.
         */
        public Builder setUser_agreement_url(String user_agreement_url) {
            this.user_agreement_url = user_agreement_url;
            return this;
        }

        public Builder setPrivacy_policy_url(String privacy_policy_url) {
            this.privacy_policy_url = privacy_policy_url;
            return this;
        }

        public Builder setPay_type(int pay_type) {
            this.pay_type = pay_type;
            return this;
        }

        public Builder setPay_platform(String pay_platform) {
            this.pay_platform = pay_platform;
            return this;
        }

        public Builder setAgreement_status(boolean agreement_status) {
            this.agreement_status = agreement_status;
            return this;
        }

        public Builder setIsOpenPurchase(boolean is_open_purchase) {
            this.is_open_purchase = is_open_purchase;
            return this;
        }

        public Builder setAdxReportMethod(int adx_report_method) {
            this.adx_report_method = adx_report_method;
            return this;
        }

        public Builder setWXPublicName(String wx_public_name) {
            this.wx_public_name = wx_public_name;
            return this;
        }

        public Builder setRedpacketStatus(boolean redpacket_status) {
            this.redpacket_status = redpacket_status;
            return this;
        }

        public Builder setKoulingRedpacketStatus(boolean kouling_redpacket_status) {
            this.kouling_redpacket_status = kouling_redpacket_status;
            return this;
        }

        public Builder setLevelRedpacketStatus(boolean level_redpacket_status) {
            this.level_redpacket_status = level_redpacket_status;
            return this;
        }

        public Builder setOpenMobileTokenLogin(boolean open_mobile_token_login) {
            this.open_mobile_token_login = open_mobile_token_login;
            return this;
        }

        /**
         * Stored as given; toString prints this value with the other fields.
         */
        public Builder setMobileSecret(String mobile_secret) {
            this.mobile_secret = mobile_secret;
            return this;
        }
    }

}
