/*
 * Loads interstitial ads for a scene by walking a configured, ordered list of ad platforms one at
 * a time. preLoadAd and loadAd each build an ADConfig through the config parser, report a disabled
 * or empty configuration to the caller's listener, reset their own index, and then step through
 * getSortList(). Each step looks up the platform's model in InteractionExpressModelManager and
 * hands the work to Run.onUiAsync; a platform without a model is skipped. loadPlatform prefers any
 * model in modelMap flagged hasPreLoadAD over the list order. loadAdWithModel turns model
 * callbacks into ad-log events and calls on the caller's listener.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏广告加载器
 */
public class InteractionExpressLoader {
    /**
     * Held weakly so the loader does not keep the Activity reachable; every step reads it again
     * through getActivity.
     */
    public WeakReference<Activity> activity;
    /**
     * Set by loadAd and receives errors, show, click and close events; every use is null-checked.
     */
    public InteractionExpressListener listener;
    /**
     * Set by preLoadAd and set to null once every platform has been tried, so that call reports
     * the -100 error and later calls report nothing.
     */
    public PreLoadADListener preLoadListener;
    /**
     * Platform picked by the latest loadPlatform step; each step overwrites it.
     */
    public String currentPlatform;
    /**
     * Platform name to model. As a ConcurrentHashMap it rejects null keys and values, and the put
     * in loadPlatform only runs for a non-null model.
     */
    public Map<String, ADInteractionExpressModel> modelMap = new ConcurrentHashMap<>();
    /**
     * Next sort-list slot for preloading. preLoadAd resets it to 0, and it is advanced before its
     * platform is tried, so while entry 0 is being tried it already holds 1.
     */
    public int preLoadIndex = 0;
    /**
     * Next sort-list slot for loading, with the same reset and advance rule as preLoadIndex.
     */
    public int loadIndex = 0;

    /**
     * @return 场景配置
     */
    private final ADConfig buildConfig(String sceneId) {
        Map<String, String> apps = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1002);
        Map<String, String> ads = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1002);
        boolean isOpen = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1002);
        List<String> plats = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1002);
        return new ADConfig().setHasAD(isOpen).setPlatformList(plats).setAppId(apps).setAdId(ads);
    }

    /**
     * Returns null when no Activity was ever set or the referenced one has been collected.
     */
    private Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /**
     * 准备加载插屏广告
     *
     * @param preLoadListener 插屏广告预加载监听
     */
    public void preLoadAd(Activity activity, String sceneId, PreLoadADListener preLoadListener) {
        // Activity and listener are stored before the checks, so even a rejected call replaces the
        // earlier ones.
        LogUtils.d("准备预加载插屏广告");
        this.activity = new WeakReference<>(activity);
        this.preLoadListener = preLoadListener;
        final ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        // A disabled scene is checked first and reports -400, even when its platform list is also
        // empty.
        if (!adConfig.hasAD()) {
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            if (preLoadListener != null) {
                preLoadListener.onError(-400, "插屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        // size() is the bound used for the index into getSortList(), so zero means there is
        // nothing to try and -300 is reported.
        if (adConfig.size() == 0) {
            LogUtils.e("插屏广告配置为空");
            if (preLoadListener != null) {
                preLoadListener.onError(-300, "当前无插屏广告");
            }
            return;
        }
        // Resetting makes a new call start from the first platform, even if an earlier round
        // stopped partway.
        preLoadIndex = 0;
        preLoadPlatform(adConfig);
    }

    /**
     * Tries one platform per call, in sort-list order. After scheduling work it returns. The next
     * platform is reached only through preLoadNext, either from a platform without a model or from
     * InteractionExpressPreLoadCallback after a failed preload.
     */
    private void preLoadPlatform(final ADConfig adConfig) {
        // Unlike loadPlatform, this path does not null-check the Activity and passes it to the
        // action unchanged.
        Activity activity = getActivity();
        // Ends the round. With size 3, calls at index 0, 1 and 2 try platforms, and the fourth
        // call sees 3 >= 3 and reports -100.
        if (preLoadIndex >= adConfig.size()) {
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "插屏广告预加载失败：全部尝试加载完毕");
            }
            preLoadListener = null;
            return;
        }
        final String platform = adConfig.getSortList().get(preLoadIndex);
        // The index moves before any work is scheduled, so a later preLoadNext always continues
        // from the following entry.
        preLoadIndex++;
        if (TextUtils.isEmpty(platform)) {
            // An empty name is skipped by direct recursion, one nested call per consecutive empty
            // entry.
            preLoadPlatform(adConfig);
        } else {
            LogUtils.d("尝试加载插屏广告：" + platform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = adConfig.getAppId(platform);
            onlineConfig.adId = adConfig.getAdId(platform);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = platform;
            // Style code 1002 matches the one used in buildConfig.
            onlineConfig.adStyle = 1002;
            final ADInteractionExpressModel model = InteractionExpressModelManager.getInstance().getModel(platform);
            if (model == null) {
                LogUtils.e("未完成插屏广告Model初始化: " + platform);
                // The skip goes through Run.onUiAsync, like the model branch below, instead of
                // recursing within this call.
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadNext(InteractionExpressLoader.this, adConfig);
                    }
                });
            } else {
                // The action receives the loader itself so it can reach modelMap and preLoadNext.
                Run.onUiAsync(new InteractionExpressPreLoadAction(this, model, onlineConfig, platform, activity, adConfig));
            }
        }
    }

    /**
     * 加载插屏广告
     *
     * @param listener 插屏广告加载监听
     */
    public void loadAd(Activity activity, String sceneId, InteractionExpressListener listener) {
        // The listener is stored before the checks, so the -400 and -300 errors below go to it.
        this.listener = listener;
        LogUtils.d("加载插屏广告");
        this.activity = new WeakReference<>(activity);
        final ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        if (!adConfig.hasAD()) {
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "插屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (adConfig.size() == 0) {
            LogUtils.e("插屏广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无插屏广告");
            }
            return;
        }
        // Restarts the load round at the first platform. Unlike preLoadAd, the listener is not
        // cleared once the round ends.
        loadIndex = 0;
        loadPlatform(adConfig);
    }

    private void loadPlatform(final ADConfig adConfig) {
        Activity activity = getActivity();
        // A collected Activity ends the load round with -100 before the index is even checked.
        if (activity == null) {
            LogUtils.e("插屏广告Activity为空");
            if (listener != null) {
                listener.onError(-100, "插屏广告Activity被释放");
            }
            return;
        }
        // When every slot is used, -100 is reported; the listener stays set.
        if (loadIndex >= adConfig.size()) {
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "插屏广告配置为空");
            }
            return;
        }
        // The slot is used up even when the scan below replaces the platform. For list [A, B] with
        // B preloaded, the first call loads B and leaves loadIndex at 1.
        currentPlatform = adConfig.getSortList().get(loadIndex);
        loadIndex++;
        // A platform that already holds a preloaded ad takes precedence
        if (modelMap != null) {
            // ConcurrentHashMap iteration order is unspecified, so with several preloaded entries
            // the first one found wins, not the one earliest in the sort list.
            for (Map.Entry<String, ADInteractionExpressModel> entry : modelMap.entrySet()) {
                String key = entry.getKey();
                ADInteractionExpressModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD) {
                    currentPlatform = key;
                    break;
                }
            }
        }
        // An empty name moves straight on to the next slot by recursion.
        if (TextUtils.isEmpty(currentPlatform)) {
            loadPlatform(adConfig);
        } else {
            LogUtils.d("尝试加载插屏广告：" + currentPlatform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            // Ids are read for the chosen platform, which may be the preloaded one rather than the
            // sort-list entry.
            onlineConfig.appId = adConfig.getAppId(currentPlatform);
            onlineConfig.adId = adConfig.getAdId(currentPlatform);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = currentPlatform;
            onlineConfig.adStyle = 1002;
            final ADInteractionExpressModel model = InteractionExpressModelManager.getInstance().getModel(currentPlatform);
            if (model == null) {
                LogUtils.e("未完成插屏广告Model初始化: " + currentPlatform);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // A platform without an initialised model is skipped, and the next slot is
                        // taken.
                        loadNextInteraction(adConfig);
                    }
                });
            } else {
                // The platform is copied into a final local because currentPlatform can be
                // overwritten by another step before the posted action runs.
                final String platform = currentPlatform;
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // The model is registered before loadAdWithModel, because that method
                        // reads it back from getModels() and skips to the next platform if it is
                        // absent.
                        getModels().put(platform, model);
                        loadAdWithModel(platform, onlineConfig, adConfig);
                    }
                });
            }
        }
    }

    private Map<String, ADInteractionExpressModel> getModels() {
        // If the field is null, a new empty map is returned. It is not stored, so later calls do
        // not see anything put into it.
        return modelMap == null ? new ConcurrentHashMap<String, ADInteractionExpressModel>() : modelMap;
    }

    /**
     * Static entry point so InteractionExpressPreLoadAction can register models in this loader's map.
     */
    public static Map<String, ADInteractionExpressModel> getModelMap(InteractionExpressLoader loader) {
        // Same map as getModels(), including the unstored fallback when modelMap is null.
        return loader.getModels();
    }

    private void loadAdWithModel(String platform, final ADOnlineConfig onlineConfig, final ADConfig adConfig) {
        // Both checks repeat because this runs later from a posted action. Either failure calls
        // loadPlatform directly, which takes the next slot.
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("插屏广告Activity MayBe Released");
            loadPlatform(adConfig);
            return;
        }
        ADInteractionExpressModel model = getModels().get(platform);
        if (model == null) {
            LogUtils.e("插屏广告Model MayBe Released");
            loadPlatform(adConfig);
            return;
        }
        // The online config must be applied before the load call, since the callbacks below report
        // the platform and ids it holds.
        model.initConfig(onlineConfig);
        // Each event sends an ad log with its own fixed event code when a log listener is
        // registered. Only onAdFailed moves on to another platform; load and render failures end
        // the round with an error to the caller.
        model.loadInteractionExpressAD(activity, new ADInteractionExpressListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig adOnlineConfig) {
                // The log listener is fetched at each event, so one registered after the load
                // began still receives later events.
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                }
                // Continues the load round with the next sort-list slot.
                loadNextInteraction(adConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig adOnlineConfig, int code, final String message) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                }
                if (listener != null) {
                    // An empty platform message is replaced with a fixed load-failure text, so the
                    // caller always gets a message.
                    listener.onError(code, TextUtils.isEmpty(message) ? "广告加载失败" : message);
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 10);
                }
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 4);
                }
            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig adOnlineConfig, int code, final String message) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 5);
                }
                if (listener != null) {
                    // Render failures use their own fixed fallback text, separate from the
                    // load-failure one.
                    listener.onError(code, TextUtils.isEmpty(message) ? "广告渲染失败" : message);
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 200);
                }
                if (listener != null) {
                    // A click is both logged and passed on to the caller.
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 300);
                }
                if (listener != null) {
                    // A close is logged and passed on; the model stays in modelMap.
                    listener.onClose();
                }
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    // Download and install events are only logged, and the caller's listener is
                    // not called.
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 500);
                }
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 502);
                }
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 501);
                }
            }

            @Override
            public void onAdInstalled(ADOnlineConfig adOnlineConfig) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 503);
                }
            }
        });
    }

    private void loadNextInteraction(ADConfig adConfig) {
        // Delegates to loadPlatform, which uses the next slot because loadIndex has already
        // advanced.
        loadPlatform(adConfig);
    }

    /**
     * Static so InteractionExpressPreLoadCallback can continue a preload round through its loader.
     */
    public static void preLoadNext(InteractionExpressLoader loader, ADConfig adConfig) {
        // Runs the next preload step on the given loader's own preLoadIndex and preLoadListener.
        loader.preLoadPlatform(adConfig);
    }
}
