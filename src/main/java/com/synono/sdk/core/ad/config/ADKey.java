/*
 * Supplies the JSON field names used to read the online ad config. For each ad type there is one
 * getter for the platform-to-ad-id table and one for its platform order list. Further getters
 * cover the app id table and two disabling switches. Each getter returns a fixed string, so the
 * names are kept in one place, and a subclass can override them.
 */
package com.synono.sdk.core.ad.config;

/**
 * 在线广告配置JSON的字段名：各类型的广告位ID表 {平台: 广告位ID} 与平台排序列表 [平台, ...]，
 * 以及应用ID表 {平台: 应用ID}、全部禁用开关和禁用的应用版本
 */
public class ADKey {

    public String JsonKeyOfAppId() {
        return "app_id";
    }

    public String JsonKeyOfSplash() {
        return "splash";
    }

    public String JsonKeyOfBanner() {
        return "banner";
    }

    /**
     * The method spells InterAction, but the key it returns is the lower-case "interaction".
     */
    public String JsonKeyOfInterAction() {
        return "interaction";
    }

    public String JsonKeyOfRewardVideo() {
        return "reward_video";
    }

    public String JsonKeyOfFullScreenVideo() {
        return "full_screen_video";
    }

    public String JsonKeyOfNativeExpress() {
        return "native_express";
    }

    public String JsonKeyOfNative() {
        return "native";
    }

    /**
     * Each sort key is the matching ad-type key with "_sort" added; keep this pairing when adding
     * a new type.
     */
    public String JsonKeyOfSplashSort() {
        return "splash_sort";
    }

    public String JsonKeyOfBannerSort() {
        return "banner_sort";
    }

    public String JsonKeyOfInterActionSort() {
        return "interaction_sort";
    }

    public String JsonKeyOfRewardVideoSort() {
        return "reward_video_sort";
    }

    public String JsonKeyOfFullScreenVideoSort() {
        return "full_screen_video_sort";
    }

    public String JsonKeyOfNativeExpressSort() {
        return "native_express_sort";
    }

    public String JsonKeyOfNativeSort() {
        return "native_sort";
    }

    /**
     * The all-ads switch and the version switch are separate fields in the same JSON.
     */
    public String JsonKeyOfDisableAll() {
        return "disable_all";
    }

    public String JsonKeyOfDisableVersion() {
        return "disable_version";
    }
}
