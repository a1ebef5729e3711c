/*
 * Implements both the ad and the ad-log proxy contracts on top of AdConfigManager, which holds the
 * config cache and the AdManagerHub of loaders. Show and preload calls go through withConfig, and
 * the loader runs inside its next callback, so on a cache miss it runs on whatever thread the HTTP
 * layer calls back on. Hide calls skip the config step. Each ad type has a fixed code: 1000
 * splash, 1001 banner, 1002 interaction express, 1003 reward video, 1004 full-screen video, 1005
 * native express.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.base.union.AdConfigManager;
import com.synono.sdk.core.ad.base.union.AdManagerHub;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.ADLogBaseProxy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Aggregated ad plugin. Each call makes sure the online config of its placement (c_key) and ad type
 * is cached where AdConfigParser reads it, then hands the call to the loader of that type. The
 * config list of the whole app is fetched at init; a placement missing from it is fetched alone.
 * Without any config the loaders answer -300.
 */
public class ADPlugin implements ADBaseProxy, ADLogBaseProxy {

    @Override
    public void onADLogListener(ADLogListener listener) {
        // Stored on the ADLogHelper singleton rather than per placement.
        ADLogHelper.getInstance().setAdLogListener(listener);
    }

    @Override
    public void initAD(Application application) {
        // The next step is a no-op, so init only warms the cache; if the list request fails,
        // placements are fetched one by one when first used.
        AdConfigManager.getInstance().requestAdConfigList(getPid(), new ConfigCallBack(() -> {
        }) {
            @Override
            void cache(JSONObject reply) {
                JSONArray list = reply.optJSONArray("data");
                // A reply without a data array caches nothing, as the null check in the loop
                // condition stops the loop at once.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject config = list.optJSONObject(i);
                    // Entries without ad_pos are skipped; each config is stored under its own
                    // ad_pos and ad_type, so one placement may hold configs for several types.
                    if (config != null && !TextUtils.isEmpty(config.optString("ad_pos"))) {
                        AdConfigManager.getInstance().putCachedValue(config.optString("ad_pos"), config.optInt("ad_type"), config.toString());
                    }
                }
            }
        });
    }

    private String getPid() {
        // Read on every call, so a pid set after init is still picked up.
        return SDKConfigHelper.getInstance().getSDKConfigValue("pid");
    }

    private AdManagerHub hub() {
        // Looked up on each call, so the loaders come from whatever hub the manager holds at that
        // moment.
        return AdConfigManager.getInstance().getManagerHub();
    }

    /**
     * Runs next once the config of (c_key, adType) is cached, or at once when it already is. A
     * failed request runs next as well, so the loader reports the missing config itself.
     */
    private void withConfig(String c_key, int adType, Runnable next) {
        // An empty cached string counts as missing and triggers a request.
        if (!TextUtils.isEmpty(AdConfigManager.getInstance().getCachedValue(c_key, adType))) {
            next.run();
            return;
        }
        // Each uncached call sends its own request; two calls for the same placement before the
        // first reply both fetch.
        AdConfigManager.getInstance().requestAdConfig(getPid(), c_key, adType, new ConfigCallBack(next) {
            @Override
            void cache(JSONObject reply) {
                // Only a data object is cached; a reply whose data is missing or not an object
                // still runs next, with nothing cached.
                JSONObject config = reply.optJSONObject("data");
                if (config != null) {
                    AdConfigManager.getInstance().putCachedValue(c_key, adType, config.toString());
                }
            }
        });
    }

    /**
     * Caches a reply of the envelope {code, msg, data} when code is 0, then runs next.
     */
    private abstract static class ConfigCallBack implements BaseHttp.DataCallBack {
        /**
         * Each of the three callbacks runs it once, so the waiting ad call goes on after success,
         * failure and no connection alike.
         */
        private final Runnable next;

        ConfigCallBack(Runnable next) {
            this.next = next;
        }

        abstract void cache(JSONObject reply);

        @Override
        public void requestSuccess(String body) {
            try {
                JSONObject reply = new JSONObject(body);
                // A missing code reads as -1, so only an explicit 0 counts as success.
                if (reply.optInt("code", -1) == 0) {
                    cache(reply);
                } else {
                    ADLogHelper.e("广告配置获取失败：" + reply.optString("msg"));
                }
            } catch (Exception e) {
                ADLogHelper.e("广告配置解析失败：" + e.getLocalizedMessage());
            }
            // Runs after the try, so bad JSON or a throwing cache step still lets the ad call
            // continue.
            next.run();
        }

        @Override
        public void requestFailure(int code, String msg) {
            ADLogHelper.e("广告配置请求失败：code:" + code + ", msg:" + msg);
            next.run();
        }

        @Override
        public void requestNoConnect(String url, String body, String headers) {
            ADLogHelper.e("广告配置请求失败：无网络连接");
            next.run();
        }
    }

    @Override
    public void preLoadBanner(Activity activity, String c_key, ADSize adSize, PreLoadADListener listener) {
        // Both banner preloads and both showBanner variants use 1001, so one cached config serves
        // preload and show of the same placement.
        withConfig(c_key, 1001, () -> hub().getBannerManager().preLoadBanner(c_key, adSize, activity, listener));
    }

    @Override
    public void preLoadBanner(Activity activity, String c_key, ViewGroup viewGroup, PreLoadADListener listener) {
        withConfig(c_key, 1001, () -> hub().getBannerManager().preLoadBannerInView(c_key, viewGroup, activity, listener));
    }

    @Override
    public void preLoadRewardVideo(Activity activity, String c_key, PreLoadADListener listener) {
        // 1003 pairs with the reward-video loader here and in showRewardVideo; the two must agree
        // for a preloaded config to be reused.
        withConfig(c_key, 1003, () -> hub().getRewardVideoLoader().preLoadRewardVideo(activity, c_key, listener));
    }

    @Override
    public void preLoadFullScreenVideo(Activity activity, String c_key, PreLoadADListener listener) {
        withConfig(c_key, 1004, () -> hub().getFullScreenVideoLoader().preLoad(activity, c_key, listener));
    }

    @Override
    public void preLoadInteractionExpress(Activity activity, String c_key, PreLoadADListener listener) {
        // Interaction express uses 1002 in both its preload and its show call.
        withConfig(c_key, 1002, () -> hub().getInterstitialHelper().preLoadAd(activity, c_key, listener));
    }

    @Override
    public void preLoadNativeExpress(Activity activity, String c_key, ADSize adSize, PreLoadADListener listener) {
        // The native express loader takes adSize before c_key, unlike the banner loader.
        withConfig(c_key, 1005, () -> hub().getNativeExpressAdLoader().preLoadAd(activity, adSize, c_key, listener));
    }

    @Override
    public void showSplash(Activity activity, String c_key, SplashListener listener) {
        // Splash has no preload; both variants fetch the 1000 config just before loading.
        withConfig(c_key, 1000, () -> hub().getSplashAdLoader().load(activity, c_key, listener));
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup, String c_key, SplashListener listener) {
        withConfig(c_key, 1000, () -> hub().getSplashAdLoader().loadInContainer(activity, viewGroup, c_key, listener));
    }

    @Override
    public void showBanner(Activity activity, ADSize adSize, String c_key, BannerListener listener) {
        withConfig(c_key, 1001, () -> hub().getBannerManager().loadBanner(activity, adSize, c_key, listener));
    }

    @Override
    public void showBanner(Activity activity, ViewGroup viewGroup, String c_key, BannerListener listener) {
        // This overload passes the caller's container instead of a size.
        withConfig(c_key, 1001, () -> hub().getBannerManager().loadBanner(activity, viewGroup, c_key, listener));
    }

    @Override
    public void hideBanner(String c_key) {
        // Needs no config, so it goes straight to the hub without the config step.
        hub().getBannerManager().destroyBanner(c_key);
    }

    @Override
    public void showRewardVideo(Activity activity, String c_key, RewardVideoListener listener) {
        withConfig(c_key, 1003, () -> hub().getRewardVideoLoader().loadRewardVideo(activity, c_key, listener));
    }

    @Override
    public void showFullScreenVideo(Activity activity, String c_key, FullScreenVideoListener listener) {
        withConfig(c_key, 1004, () -> hub().getFullScreenVideoLoader().loadFullScreenVideo(activity, c_key, listener));
    }

    @Override
    public void showInteractionExpress(Activity activity, String c_key, InteractionExpressListener listener) {
        withConfig(c_key, 1002, () -> hub().getInterstitialHelper().loadAd(activity, c_key, listener));
    }

    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String c_key, NativeExpressListener listener) {
        withConfig(c_key, 1005, () -> hub().getNativeExpressAdLoader().loadAd(activity, adSize, c_key, listener));
    }

    @Override
    public void hideNativeExpress(String c_key) {
        // Like hideBanner, skips withConfig and acts on whatever the loader holds for c_key.
        hub().getNativeExpressAdLoader().hideAd(c_key);
    }
}
