/*
 * Loads rewarded video ads by trying each platform in a per-scene ordered list, moving on to the
 * next platform when one cannot be used. There are two flows: preLoadRewardVideo drives
 * preLoadNextVideo, and loadRewardVideo drives loadNextRewardVideo and then loadRewardVideoAd.
 * Each flow builds an ADConfig for ad style 1003, stops early when ads are disabled or none are
 * configured, then resets its own index and walks the list. Both flows share the weak Activity
 * reference and the videoModels map, and the load flow prefers any model the preload flow has
 * already marked as preloaded. SDK callbacks are forwarded to the ADLogListener with an event
 * code, and selected ones also go to the caller's listener.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describe: 聚合的激励视频广告加载类
 */

public class RewardVideoLoader {

    /**
     * Position of the next platform to try in the preload flow. preLoadRewardVideo resets it to 0,
     * and each preLoadNextVideo step advances it by one before any async work is posted.
     */
    public int preLoadIndex = 0;
    /**
     * Position of the next platform to try in the load flow, reset by loadRewardVideo and advanced
     * once per loadNextRewardVideo call, even when a preloaded platform overrides the slot's own
     * key.
     */
    public int rewardIndex = 0;

    public String platform; // 当前加载激励视频的平台

    /**
     * Maps a platform key to the model used for it. Entries are added by both flows on the UI
     * thread and read by loadRewardVideoAd and by the preloaded-platform scan.
     */
    public Map<String, ADRewardVideoModel> videoModels = new ConcurrentHashMap<>();

    /**
     * Held weakly so the loader does not keep the Activity alive; each step re-reads it and may
     * see null after the Activity is collected.
     */
    public WeakReference<Activity> activity;

    /**
     * Falls back to a fresh empty map when the field is null, so callers can call get and put
     * without a null check.
     */
    private Map<String, ADRewardVideoModel> getVideoModels() {
        return videoModels == null ? new ConcurrentHashMap<String, ADRewardVideoModel>() : videoModels;
    }

    /**
     * Caller of the current preload. It is set to null after every terminal outcome, so later
     * callbacks from the same chain reach no one.
     */
    public PreLoadADListener preLoadListener;

    /**
     * Caller of the current load. Unlike preLoadListener, it is kept after an error and also
     * receives play, click, close and reward events.
     */
    public RewardVideoListener rewardVideoListener;

    /**
     * 构建完整的AD配置
     *
     * @return AD配置
     */
    private final ADConfig buildADConfig(String sceneId) {
        // All four lookups use the same scene and style code 1003, the style later stamped into
        // every ADOnlineConfig built here.
        Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1003);
        Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1003);
        boolean hasAD = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1003);
        List<String> platformList = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1003);
        return new ADConfig()
                .setHasAD(hasAD)
                .setPlatformList(platformList)
                .setAppId(appIds)
                .setAdId(adIds);
    }

    private Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /**
     * Entry point of the preload flow. It records the Activity and listener, rejects a disabled or
     * empty config through onError with -400 or -300, and otherwise starts the chain at index 0.
     */
    public void preLoadRewardVideo(final Activity activity, String sceneId, PreLoadADListener listener) {
        LogUtils.d("准备预加载激励视频广告");
        this.activity = new WeakReference<>(activity);
        this.preLoadListener = listener;

        final ADConfig adConfig = buildADConfig(sceneId);
        adConfig.setSceneId(sceneId);
        if (!adConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (adConfig.size() == 0) {
            LogUtils.d("激励视频广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }

        // Resetting here means a new preload restarts from the first platform, even if an earlier
        // chain stopped partway through the list.
        preLoadIndex = 0;
        preLoadNextVideo(adConfig);

    }

    /**
     * Runs one step of the preload chain. It takes the key at preLoadIndex, advances the index,
     * and either starts a preload on that platform's model or moves on. A blank key recurses
     * synchronously, while a missing model schedules the next step on the UI thread.
     */
    public void preLoadNextVideo(final ADConfig adConfig) {
        // Read once per step and handed unchanged to the model's preload call, so it may be null
        // if the Activity has been collected.
        final Activity activity = getActivity();
        // This exhaustion check is reached when the last slots had a blank key or no model; a real
        // load failure on the last slot is reported earlier as onPerLoadFailure.
        if (preLoadIndex >= adConfig.size()) {
            LogUtils.e("激励视频广告配置全部尝试加载完毕");
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "激励视频广告预加载失败：全部尝试加载完毕");
            }
            preLoadListener = null;
            return;
        }

        String key = adConfig.getSortList().get(preLoadIndex);
        // Advanced before any async work, so retries and failure callbacks continue from the
        // following slot. For example, with list [a, b], trying a moves the index to 1, and a
        // failure of a then tries b at index 2.
        preLoadIndex++;

        if (!TextUtils.isEmpty(key)) {

            LogUtils.i("尝试预加载激励视频：" + key);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = adConfig.getAppId(key);
            onlineConfig.adId = adConfig.getAdId(key);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = key;
            onlineConfig.adStyle = 1003;

            // A null model means that platform has no model ready. Its slot is already consumed,
            // so the posted retry moves on to the next platform rather than trying this one again.
            final ADRewardVideoModel rewardVideoModel = RewardVideoModelManager.getInstance().getModel(key);
            if (rewardVideoModel == null) {
                LogUtils.d("未完成激励视频Model初始化: " + key);

                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadNextVideo(adConfig);
                    }
                });

                return;
            }

            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // The model receives this platform's app id, ad id, scene and style before it
                    // preloads.
                    rewardVideoModel.initConfig(onlineConfig);
                    // Registering the model lets the load flow find it later and check its
                    // hasPreLoadVideoAD flag.
                    getVideoModels().put(key, rewardVideoModel);

                    rewardVideoModel.preLoadRewardVideo(activity, new ADPreLoadListener() {
                        @Override
                        public void onADPreWillLoad() {
                            if (preLoadListener != null) {
                                preLoadListener.onPreWillLoad();
                            }
                        }

                        // Errors end the whole preload chain without trying further platforms,
                        // unlike onADPerLoadFailure below.
                        @Override
                        public void onADPreError(int code, String info) {
                            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                            if (adLogListener != null) {
                                adLogListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 1000);
                            }
                            if (preLoadListener != null) {
                                preLoadListener.onPreError(code, info);
                            }
                            preLoadListener = null;
                        }

                        @Override
                        public void onADPerLoadSuccess() {
                            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                            if (adLogListener != null) {
                                adLogListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 2);
                            }
                            if (preLoadListener != null) {
                                preLoadListener.onPerLoadSuccess();
                            }
                            preLoadListener = null;
                        }

                        @Override
                        public void onADPerLoadFailure(int code, String info) {
                            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                            if (adLogListener != null) {
                                adLogListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 3);
                            }
                            // With list [a, b], a failure on b leaves preLoadIndex at 2, which
                            // equals size(), so the caller gets onPerLoadFailure with b's code
                            // instead of the generic -100 error.
                            if (preLoadIndex >= adConfig.size()) {
                                LogUtils.e("激励视频广告配置全部尝试加载完毕");
                                if (preLoadListener != null) {
                                    preLoadListener.onPerLoadFailure(code, info);
                                }
                                preLoadListener = null;
                                return;
                            }

                            // Not the last slot, so the chain tries the next platform and
                            // preLoadListener stays set for that attempt.
                            preLoadNextVideo(adConfig);
                        }

                        @Override
                        public void onADError(int code, String info) {
                            ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                            if (adLogListener != null) {
                                adLogListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 1000);
                            }

                            if (preLoadListener != null) {
                                preLoadListener.onError(code, info);
                            }
                            preLoadListener = null;
                        }
                    });
                }

            });

        } else {
            // A blank key uses no slot-specific work, so the next step runs immediately on the
            // same thread.
            preLoadNextVideo(adConfig);
        }
    }

    /**
     * Entry point of the load flow. It mirrors preLoadRewardVideo's checks and error codes, but
     * reports through rewardVideoListener and starts loadNextRewardVideo at index 0.
     */
    public void loadRewardVideo(Activity activity, String sceneId, RewardVideoListener listener) {
        this.rewardVideoListener = listener;

        LogUtils.d("加载激励视广告");
        this.activity = new WeakReference<>(activity);

        final ADConfig adConfig = buildADConfig(sceneId);
        adConfig.setSceneId(sceneId);

        if (!adConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (rewardVideoListener != null) {
                rewardVideoListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (adConfig.size() == 0) {
            LogUtils.d("激励视频广告配置为空");

            if (rewardVideoListener != null) {
                rewardVideoListener.onError(-300, "当前无广告");
            }
            return;
        }

        rewardIndex = 0;
        loadNextRewardVideo(adConfig);

    }

    /**
     * Chooses the platform for one load attempt and schedules loadRewardVideoAd on the UI thread.
     * It fails with -100 when the Activity is gone or every slot has been used, skips blank keys,
     * and defers to the next slot when no model is ready.
     */
    private void loadNextRewardVideo(final ADConfig adConfig) {
        // Checked before the index test, so a collected Activity is reported even while slots
        // remain.
        if (getActivity() == null) {
            LogUtils.e("激励视频Activity为空");
            if (rewardVideoListener != null) {
                rewardVideoListener.onError(-100, "激励视频Activity被释放");
            }
            return;
        }

        if (rewardIndex >= adConfig.size()) {
            LogUtils.e("激励视频配置全部尝试加载完毕");
            if (rewardVideoListener != null) {
                rewardVideoListener.onError(-100, "激励视频广告配置为空");
            }
            return;
        }

        // The slot's key is only a default; the scan below can replace it with any platform whose
        // model is already preloaded.
        platform = adConfig.getSortList().get(rewardIndex);

        rewardIndex++;

        // 优先选择已预加载激励视频的平台
        if (videoModels != null) {
            // Takes the first preloaded entry in the map's iteration order. Because the scan runs
            // on every call, a model that still has hasPreLoadVideoAD set is picked again on each
            // later attempt.
            for (Map.Entry<String, ADRewardVideoModel> entry : videoModels.entrySet()) {
                String key = entry.getKey();
                ADRewardVideoModel adRewardVideoModel = entry.getValue();

                if (adRewardVideoModel != null && adRewardVideoModel.hasPreLoadVideoAD) {
                    platform = key;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(platform)) {

            LogUtils.i("尝试加载激励视频广告：" + platform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = adConfig.getAppId(platform);
            onlineConfig.adId = adConfig.getAdId(platform);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = platform;
            onlineConfig.adStyle = 1003;

            // Models come from the shared manager, not from videoModels; the map is filled only
            // when the UI action runs.
            final ADRewardVideoModel rewardVideoModel = RewardVideoModelManager.getInstance().getModel(platform);
            if (rewardVideoModel == null) {
                LogUtils.d("未完成激励视频Model初始化: " + platform);

                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadNextRewardVideo(adConfig);
                    }
                });

                return;
            }

            // Taken now, because another load may change the field before the action runs.
            final String chosen = platform;
            // Both the map registration and the load run inside the posted action, so
            // loadRewardVideoAd sees the model that was just stored under chosen.
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getVideoModels().put(chosen, rewardVideoModel);
                    loadRewardVideoAd(chosen, onlineConfig, adConfig);
                }
            });

        } else {
            loadNextRewardVideo(adConfig);
        }
    }

    /**
     * Loads and plays the ad with the model stored under key. If the Activity or the model is gone
     * by the time the action runs, it falls back to the next slot via loadNextRewardVideo.
     */
    private void loadRewardVideoAd(String key, final ADOnlineConfig onlineConfig, final ADConfig adConfig) {
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("激励视频Activity MayBe Released");
            loadNextRewardVideo(adConfig);
            return;
        }

        // Read from the map instead of being passed in, so a model removed between scheduling and
        // running counts as missing.
        final ADRewardVideoModel rewardVideoModel = getVideoModels().get(key);
        if (rewardVideoModel == null) {
            LogUtils.w("激励视频Model MayBe Released");
            loadNextRewardVideo(adConfig);
            return;
        }

        // Re-initialised each time, because the same model object may last have been configured by
        // the preload flow or by another scene.
        rewardVideoModel.initConfig(onlineConfig);

        rewardVideoModel.loadRewardVideoAD(activity, new ADRewardVideoListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    // Each callback sends its own fixed event code for the config's scene, app, ad,
                    // style and platform.
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig config, int code, String info) {
                // A failure here tries the next platform without logging or notifying the caller,
                // while onAdLoadFailed below ends the attempt with an error to the caller.
                loadNextRewardVideo(adConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int code, String info) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                }

                // When info is empty, the caller receives a fixed fallback message rather than an
                // empty string.
                if (rewardVideoListener != null) {
                    rewardVideoListener.onError(code, TextUtils.isEmpty(info) ? "广告加载失败" : info);
                }
            }

            @Override
            public void onAdPlaySuccess(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
                }
            }

            // Playback failure is logged with code 41 and reported as an error. The chain does not
            // move to another platform.
            @Override
            public void onAdPlayFail(ADOnlineConfig config, int code, String info) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 41);
                }

                if (rewardVideoListener != null) {
                    rewardVideoListener.onError(code, TextUtils.isEmpty(info) ? "广告播放失败" : info);
                }
            }

            // Completion is logged with code 40 and forwarded as onComplete. The reward itself
            // arrives separately through onAdRewardVerify.
            @Override
            public void onAdPlayComplete(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 40);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onComplete();
                }
            }

            // Skip, download and install events are only logged and are not forwarded to
            // rewardVideoListener.
            @Override
            public void onAdPlaySkip(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 20);
                }
            }

            // Clicks are logged with code 200 and forwarded so the caller can react to them.
            @Override
            public void onAdClicked(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClick();
                }
            }

            // Close is logged with code 300 and forwarded. rewardVideoListener is not cleared, so
            // a later load replaces it by assignment.
            @Override
            public void onAdClose(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onClose();
                }
            }

            // The reward confirmation is logged with code 50 and is the only callback that
            // triggers onRewardVerify.
            @Override
            public void onAdRewardVerify(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 50);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.onRewardVerify();
                }
            }

            // The download lifecycle uses codes 500 for start, 502 for finished, 501 for failed
            // and 503 for installed.
            @Override
            public void onAdStartDownload(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 500);
                }
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 502);
                }
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 501);
                }
            }

            @Override
            public void onAdInstalled(ADOnlineConfig config) {
                ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                if (adLogListener != null) {
                    adLogListener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 503);
                }
            }
        });

    }
}
