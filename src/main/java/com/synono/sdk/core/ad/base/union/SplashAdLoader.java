/*
 * Loads a splash ad by trying each ad platform for a scene in the configured sort order until one
 * reaches a terminal callback. The public entries build an ADConfig from the config parser, check
 * that ads are enabled and configured, reset index and call loadNext. loadNext picks the next
 * platform, looks up its model from SplashModelManager and, on the UI thread, hands it to
 * loadModel. loadModel starts a 15 second timer and forwards the model's callbacks to the caller's
 * SplashListener and to the ad log listener. onAdFailed moves on to the next platform, while a
 * load failure, a timeout or running out of platforms ends the chain with onError, and the
 * timeouts counter shared with the timer task makes callbacks from an abandoned attempt return
 * early.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.ADSplashModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance holds the state of one load at a time: each load call replaces the listener,
 * references and models map, and callbacks read listener from the field, so after a second load
 * they report to the newest listener.
 */
public class SplashAdLoader {
    /**
     * Held weakly so the loader does not keep the activity or its views alive; getActivity and
     * getContainer return null once they are collected, and loadNext then ends with -100.
     */
    public WeakReference<Activity> activity;
    public WeakReference<ViewGroup> container;
    public SplashListener listener;
    /**
     * Models for the current load, keyed by platform name; loadNext puts a model here and
     * loadModel reads it back on the UI thread.
     */
    public Map<String, ADSplashModel> models;
    /**
     * Position in the sort list of the next platform to try; loadNext reads and then increments
     * it, so during an attempt it points one past the platform in use.
     */
    public int index = 0;

    public volatile Timer timer;//计时器
    /**
     * 15 * 1000 = 15000 ms, the delay passed to Timer.schedule for each attempt.
     */
    public final int timeoutMillis = 15 * 1000;
    /**
     * Counts the timeouts that fired. An attempt started before the last one is abandoned, and its
     * later callbacks are ignored.
     */
    public volatile int timeouts = 0;

    /**
     * Loads the ad into a full-size container that ensureContainer attaches or reuses; -400 means
     * the scene's ads are disabled and -300 means no platform is configured, and both return
     * before any attempt or timer starts.
     */
    public void load(final Activity activity, String sceneId, final SplashListener listener) {
        this.models = new HashMap<>();
        this.listener = listener;
        LogUtils.d("加载开屏广告");
        this.activity = new WeakReference<>(activity);
        // activity must be set first because ensureContainer reads it through getActivity.
        this.container = new WeakReference<>(ensureContainer());
        final ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        if (!config.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (listener != null)
                listener.onError(-400, "开屏广告已被禁用，请检查在线配置");
            return;
        }
        if (config.size() == 0) {
            LogUtils.e("开屏广告配置为空");
            if (listener != null)
                listener.onError(-300, "当前无开屏广告");
            return;
        }
        // Reset so a reused loader starts again from the first platform.
        index = 0;
        loadNext(config);
    }

    /**
     * Same checks and flow as load, but the ad goes into the caller's container and nothing is
     * added to the activity's view tree.
     */
    public void loadInContainer(final Activity activity, ViewGroup container, String sceneId, final SplashListener listener) {
        this.models = new HashMap<>();
        this.listener = listener;
        LogUtils.d("加载开屏广告");
        this.activity = new WeakReference<>(activity);
        this.container = new WeakReference<>(container);
        final ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        if (!config.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (listener != null)
                listener.onError(-400, "开屏广告已被禁用，请检查在线配置");
            return;
        }
        if (config.size() == 0) {
            LogUtils.e("开屏广告配置为空");
            if (listener != null)
                listener.onError(-300, "当前无开屏广告");
            return;
        }
        index = 0;
        loadNext(config);
    }

    /**
     * Example: with sort list [a, "", b], the first call takes a and sets index 1; if a fails, the
     * next call takes the empty entry, skips it at once and recurses to b with index 3; one more
     * failure finds 3 >= 3 and ends with onError(-100).
     */
    private void loadNext(final ADConfig config) {
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        if (activity == null || container == null) {
            LogUtils.e("Activity/ViewGroup为空");
            if (listener != null)
                listener.onError(-100, "开屏广告Activity/ViewGroup被释放");
            return;
        }
        if (index >= config.size()) {
            LogUtils.e("开屏广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "开屏广告配置为空");
            }
            return;
        } else {
            final String platform = config.getSortList().get(index);
            index = index + 1;
            if (!TextUtils.isEmpty(platform)) {
                final ADOnlineConfig onlineConfig = new ADOnlineConfig();
                onlineConfig.appId = config.getAppId(platform);
                onlineConfig.adId = config.getAdId(platform);
                onlineConfig.sceneId = config.getSceneId();
                onlineConfig.platform = platform;
                // 1000 is the same ad style that buildConfig passes to the config parser.
                onlineConfig.adStyle = 1000;

                final ADSplashModel model = SplashModelManager.getInstance().getModel(platform);
                // A platform with no registered model is skipped; the retry is posted rather than
                // called directly, so each such skip returns to the UI loop first.
                if (model == null) {
                    LogUtils.e("未完成开屏 Model初始化: " + platform);
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            loadNext(config);
                        }
                    });
                } else {
                    // Posted so the model is stored and loaded on the UI thread, the same thread
                    // the timeout handling is posted to.
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            getModels().put(platform, model);
                            loadModel(platform, onlineConfig, config);
                        }
                    });
                }
            } else {
                // Empty platform names are skipped synchronously.
                loadNext(config);
            }
        }
    }

    /**
     * If the views are gone this calls loadNext, which then reports -100; if no model is stored
     * for platform it moves on to the next one.
     */
    private void loadModel(String platform, ADOnlineConfig onlineConfig, final ADConfig config) {
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        if (activity == null || container == null) {
            LogUtils.e("开屏广告Activity/ViewGroup MayBe Released");
            loadNext(config);
            return;
        }
        final ADSplashModel model = getModels().get(platform);
        if (model != null) {
            startTimeout();
            // Read after startTimeout; the counter changes only in onTimeout, so each callback
            // below returns early once a timeout has fired after this attempt began.
            final int started = timeouts;
            model.initConfig(onlineConfig);
            model.loadSplashAD(activity, container, new ADSplashListener() {
                @Override
                public void onAdWillLoad(final ADOnlineConfig adOnlineConfig) {
                    // Not guarded by started, so the will-load log (event 1) is sent even for an
                    // abandoned attempt.
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 1);
                    }
                }

                @Override
                public void onAdFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                    if (started != timeouts) return;
                    // The timer is cancelled before moving on; the next loadModel starts a fresh
                    // one for the next platform.
                    cancelTimer();
                    loadNext(config);
                }

                @Override
                public void onAdLoadSuccess(ADOnlineConfig adOnlineConfig) {
                    if (started != timeouts) return;
                    // The timer keeps running after a load success, so the timeout still applies
                    // until the ad is shown, skipped, ends or is closed.
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                    }
                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                    if (started != timeouts) return;
                    // Unlike onAdFailed, this ends the chain: the caller gets the platform's code
                    // and no further platform is tried.
                    cancelTimer();
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                    }
                    if (listener != null) {
                        // An empty message is replaced with a default text.
                        listener.onError(code, TextUtils.isEmpty(message) ? "广告加载失败" : message);
                    }
                }

                @Override
                public void onAdShowSuccess(ADOnlineConfig adOnlineConfig) {
                    if (started != timeouts) return;
                    // Showing stops the timeout and sends only the log; the caller gets no
                    // callback here.
                    cancelTimer();
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 10);
                    }
                }

                @Override
                public void onAdSkip(ADOnlineConfig adOnlineConfig) {
                    if (started != timeouts) return;
                    cancelTimer();
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 20);
                    }
                    if (listener != null) {
                        listener.onSkip();
                    }
                }

                @Override
                public void onAdTimeOver(ADOnlineConfig adOnlineConfig) {
                    if (started != timeouts) return;
                    cancelTimer();
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 40);
                    }
                    if (listener != null) {
                        listener.onTimeOver();
                    }
                }

                @Override
                public void onAdClicked(ADOnlineConfig adOnlineConfig) {
                    // A click does not cancel the timer.
                    if (started != timeouts) return;
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 20);
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdClose(ADOnlineConfig adOnlineConfig) {
                    if (started != timeouts) return;
                    cancelTimer();
                    final ADLogListener adLogListener = ADLogHelper.getInstance().getAdLogListener();
                    if (adLogListener != null) {
                        adLogListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 300);
                    }
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        } else {
            LogUtils.e("开屏广告Model MayBe Released");
            loadNext(config);
        }
    }

    /**
     * If no terminal callback arrives within timeoutMillis, the caller gets -500 and the attempt is
     * abandoned. No further platform is tried after a timeout.
     */
    private void startTimeout() {
        // At most one timer exists; a pending one from a previous attempt is cancelled so it
        // cannot fire during this attempt.
        cancelTimer();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run runs on the Timer's background thread, so the timeout handling is
                // posted to the UI thread.
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        onTimeout();
                    }
                });
            }

            private void onTimeout() {
                cancelTimer();
                // Incrementing makes every callback that captured the old value return early, so
                // late results from the abandoned attempt reach neither the listener nor the log.
                timeouts++;
                if (listener != null) {
                    listener.onError(-500, "开屏广告加载超时");
                }
            }
        };
        timer.schedule(timerTask, timeoutMillis);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Cleared so a later cancelTimer does nothing and the next startTimeout creates a new
        // Timer, since a cancelled Timer cannot schedule again.
        timer = null;
    }

    private Map<String, ADSplashModel> getModels() {
        // When models is null a new empty map is returned on each call, so a put into it is not
        // kept and loadModel's lookup misses and moves to the next platform; both load entries set
        // models before any attempt.
        return models == null ? new HashMap<String, ADSplashModel>() : models;
    }

    /**
     * Reads the scene's settings for ad style 1000 from the shared config parser: whether ads are
     * enabled, the platform order, and the app and ad ids per platform.
     */
    private final ADConfig buildConfig(String sceneId) {
        final Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1000);
        final Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1000);
        final boolean hasAd = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1000);
        final List<String> platforms = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1000);
        return new ADConfig().setHasAD(hasAd).setPlatformList(platforms).setAppId(appIds).setAdId(adIds);
    }

    private Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    private ViewGroup getContainer() {
        return container == null ? null : container.get();
    }

    /**
     * Returns the stored container if one exists in the activity. Otherwise it attaches a new
     * full-size FrameLayout to the activity's content view. Returns null when no activity is set.
     */
    public ViewGroup ensureContainer() {
        // With no activity the result is null, and loadNext then reports -100.
        final Activity activity = getActivity();
        if (activity != null) {
            ViewGroup container = getContainer();
            // A missing container, or one created for another activity, is replaced by a new one
            // added to this activity's content view at full size.
            if (container == null || container.getContext() != activity) {
                container = new FrameLayout(activity);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
            }
            return container;
        }
        return null;
    }
}
