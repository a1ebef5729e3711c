/*
 * Loads full-screen video ads for a scene by walking an ordered platform list, read from the
 * online config for ad style 1004, one platform at a time and falling back to the next when an
 * attempt fails. Two separate flows share the loader. preLoad, preLoadNext and PreLoadAction warm
 * up a platform's model. loadFullScreenVideo, loadNext and loadModel show an ad, preferring a
 * model already marked as preloaded. Both flows register each tried model in the shared models map
 * by platform name, each keeps its own cursor into the list, and both read the Activity through
 * one weak reference, so whichever entry point runs later sets the Activity for both. Model
 * callbacks are sent to ADLogHelper's log listener with an event code and forwarded to the
 * caller's listener.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FullScreenVideoLoader {

    /**
     * Models tried so far, keyed by platform name. PreLoadAction and loadNext's scheduled action
     * write to it, and loadNext scans it for a model with hasPreLoadVideoAD set; entries here are
     * replaced but never removed.
     */
    public Map<String, ADFullScreenVideoModel> models = new ConcurrentHashMap<>();
    /**
     * Listener for the load flow, replaced by each loadFullScreenVideo call; every load-flow
     * callback checks it for null before forwarding.
     */
    public FullScreenVideoListener listener;

    /**
     * Position in the platform list of the next preload attempt. preLoad resets it to 0 and it is
     * advanced before each attempt, so during an attempt it already points past the platform being
     * tried.
     */
    public int preLoadIndex = 0;
    /**
     * Held weakly so the loader does not keep the Activity alive; both entry points overwrite it.
     */
    public WeakReference<Activity> activity;

    /**
     * Cursor for the load flow, kept the same way as preLoadIndex.
     */
    public int loadIndex = 0;
    /**
     * Platform last chosen by loadNext: either the list entry at loadIndex or the key of a
     * preloaded model.
     */
    public String platform;

    /**
     * When models is null, each call returns a new empty map that is not stored, so puts into it
     * are not kept and lookups find nothing.
     */
    private Map<String, ADFullScreenVideoModel> getModels() {
        return models == null ? new ConcurrentHashMap<String, ADFullScreenVideoModel>() : models;
    }

    /**
     * Reads four values from the config parser for sceneId and ad style 1004; the scene ID itself
     * is not put into the ADConfig here, so both callers set it afterwards.
     */
    private final ADConfig buildConfig(String sceneId) {
        Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1004);
        Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1004);

        boolean hasAD = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1004);
        List<String> sort = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1004);

        return new ADConfig()
            .setHasAD(hasAD)
            .setPlatformList(sort)
            .setAppId(appIds)
            .setAdId(adIds);
    }

    /**
     * Null before any entry point has run or once the Activity has been garbage collected.
     */
    private Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /**
     * Caller's preload listener. It is set to null after every terminal outcome, so later
     * callbacks from this loader are dropped until preLoad sets a new one.
     */
    public PreLoadADListener preLoadListener;

    public void preLoad(Activity activity, String sceneId, PreLoadADListener preLoadListener) {
        LogUtils.d("准备预加载全屏视频广告");
        this.activity = new WeakReference<>(activity);
        this.preLoadListener = preLoadListener;

        final ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);

        // The disabled check runs first, so a disabled scene reports -400 even when its platform
        // list is also empty.
        if (!adConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (preLoadListener != null) {
                preLoadListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (adConfig.size() == 0) {
            LogUtils.e("全屏视频广告配置为空");
            if (preLoadListener != null) {
                preLoadListener.onError(-300, "当前无广告");
            }
            return;
        }

        // Reset so that a repeated preLoad starts again from the first platform.
        preLoadIndex = 0;
        preLoadNext(adConfig);
    }

    private void preLoadNext(final ADConfig adConfig) {
        // The Activity is read once here and handed to PreLoadAction as a strong reference, so it
        // may already be null at this point.
        final Activity act = getActivity();
        // Exhaustion is only reached here after skipped empty names or uninitialised models,
        // because onADPerLoadFailure checks the index itself before calling back in.
        if (preLoadIndex >= adConfig.size()) {
            LogUtils.e("全屏视频广告配置全部尝试加载完毕");
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "全屏视频广告预加载失败：全部尝试加载完毕");
            }
            this.preLoadListener = null;
            return;
        }
        final String platformName = adConfig.getSortList().get(preLoadIndex);
        // Advanced before the attempt, so each retry below moves to the next platform instead of
        // repeating this one. For example, with list [A, B] and no model for A, the index becomes
        // 1 and the retry reads B.
        preLoadIndex++;
        if (!TextUtils.isEmpty(platformName)) {
            LogUtils.d("尝试加载全屏视频：" + platformName);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = adConfig.getAppId(platformName);
            onlineConfig.adId = adConfig.getAdId(platformName);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = platformName;
            onlineConfig.adStyle = 1004;

            final ADFullScreenVideoModel fullScreenModel = FullScreenModelManager.getInstance().getFullScreenVideoModel(platformName);
            // The platform has no model registered in FullScreenModelManager yet, so it is skipped
            // and the next entry is tried through Run.onUiAsync.
            if (fullScreenModel == null) {
                LogUtils.d("未完成全屏视频Model初始化: " + platformName);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadNext(adConfig);
                    }
                });
                return;
            }
            Run.onUiAsync(new PreLoadAction(this, fullScreenModel, onlineConfig, platformName, act, adConfig));

        } else {
            // An empty platform name is skipped by recursing directly.
            preLoadNext(adConfig);
        }
    }

    /**
     * 预加载全屏视频的Action
     */
    public class PreLoadAction implements Action {
        /**
         * State captured when the attempt is scheduled, so the action does not depend on later
         * changes to the loader's fields.
         */
        public final FullScreenVideoLoader loader;
        public final ADFullScreenVideoModel model;
        public final ADOnlineConfig config;
        public final String platformName;
        public final Activity activity;
        public final ADConfig adConfig;

        public PreLoadAction(FullScreenVideoLoader loader, ADFullScreenVideoModel model, ADOnlineConfig config,
                      String platformName, Activity activity, ADConfig adConfig) {
            this.loader = loader;
            this.model = model;
            this.config = config;
            this.platformName = platformName;
            this.activity = activity;
            this.adConfig = adConfig;
        }

        @Override
        public void call() {
            // initConfig runs first so the model carries this platform's app and ad IDs before it
            // preloads.
            model.initConfig(config);
            // Registered before preloading so that loadNext can find this model if
            // hasPreLoadVideoAD becomes set on it.
            loader.getModels().put(platformName, model);
            model.preLoadFullScreenVideo(activity, new PreLoadCallback(this));
        }

        /**
         * 预加载全屏视频的回调
         */
        public class PreLoadCallback implements ADPreLoadListener {
            /**
             * Reaches the loader's preLoadListener, preLoadIndex and preLoadNext through the
             * action.
             */
            public final PreLoadAction action;

            public PreLoadCallback(PreLoadAction action) {
                this.action = action;
            }

            @Override
            public void onADPreWillLoad() {
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPreWillLoad();
                }
            }

            @Override
            public void onADPreError(int errorCode, String errorMsg) {
                // Sends event code 1000 and ends the chain without trying other platforms.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle,
                        action.config.platform, 1000);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPreError(errorCode, errorMsg);
                }
                action.loader.preLoadListener = null;
            }

            @Override
            public void onADPerLoadSuccess() {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle,
                        action.config.platform, 2);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPerLoadSuccess();
                }
                action.loader.preLoadListener = null;
            }

            @Override
            public void onADPerLoadFailure(int errorCode, String errorMsg) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle,
                        action.config.platform, 3);
                }
                // Preload failure is the only preload outcome that falls back to the next
                // platform. Once the index is past the last entry, the caller gets
                // onPerLoadFailure with this platform's code instead of onError -100. For example,
                // with [A, B]: A fails, the index is 1, which is less than 2, so B is tried; B
                // fails, the index is 2, which is at least 2, so onPerLoadFailure is called.
                if (action.loader.preLoadIndex >= action.adConfig.size()) {
                    LogUtils.e("全屏视频广告配置全部尝试加载完毕");
                    if (action.loader.preLoadListener != null) {
                        action.loader.preLoadListener.onPerLoadFailure(errorCode, errorMsg);
                    }
                    action.loader.preLoadListener = null;
                } else {
                    action.loader.preLoadNext(action.adConfig);
                }
            }

            @Override
            public void onADError(int errorCode, String errorMsg) {
                // Uses the same event code as onADPreError and also ends the chain.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(action.config.sceneId, action.config.appId, action.config.adId, action.config.adStyle,
                        action.config.platform, 1000);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onError(errorCode, errorMsg);
                }
                action.loader.preLoadListener = null;
            }
        }
    }

    /**
     * Entry point of the load flow; it runs the same disabled and empty checks as preLoad, but
     * reports to the FullScreenVideoListener.
     */
    public void loadFullScreenVideo(Activity activity, String sceneId, FullScreenVideoListener listener) {
        this.listener = listener;
        LogUtils.d("加载全屏视频广告");
        this.activity = new WeakReference<>(activity);

        final ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);

        if (!adConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (adConfig.size() == 0) {
            LogUtils.e("全屏视频广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }

        // Each call to loadFullScreenVideo starts again from the first platform.
        loadIndex = 0;
        loadNext(adConfig);
    }

    private void loadNext(final ADConfig adConfig) {
        // Checked on every attempt, so the fallback chain stops with -100 once the Activity is
        // gone. loadModel relies on this when it finds no Activity.
        if (getActivity() == null) {
            LogUtils.e("Activity为空");
            if (listener != null) {
                listener.onError(-100, "Activity被释放");
            }
            return;
        }
        if (loadIndex >= adConfig.size()) {
            LogUtils.e("全屏视频广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "广告为空");
            }
            return;
        }

        // Written to the field, not to a local variable, so the preloaded-model scan below can
        // overwrite the choice.
        platform = adConfig.getSortList().get(loadIndex);
        loadIndex++;

        // Prefer a platform whose video has already been preloaded
        if (models != null) {
            // The scan runs on every attempt and picks the first preloaded entry in
            // ConcurrentHashMap iteration order, which is not fixed. For example, with list [A, B]
            // and models {B preloaded}, the first call advances loadIndex to 1 and picks B instead
            // of A.
            for (Map.Entry<String, ADFullScreenVideoModel> next : models.entrySet()) {
                // This local variable shadows the field; the assignment below uses this.platform
                // to write the field.
                String platform = next.getKey();
                ADFullScreenVideoModel model = next.getValue();
                if (model != null && model.hasPreLoadVideoAD) {
                    this.platform = platform;
                    break;
                }
            }
        }

        // An empty name skips to the next entry directly.
        if (!TextUtils.isEmpty(platform)) {
            LogUtils.d("尝试加载全屏视频广告：" + platform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = adConfig.getAppId(platform);
            onlineConfig.adId = adConfig.getAdId(platform);
            onlineConfig.sceneId = adConfig.getSceneId();
            onlineConfig.platform = platform;
            onlineConfig.adStyle = 1004;

            final ADFullScreenVideoModel model = FullScreenModelManager.getInstance().getFullScreenVideoModel(platform);
            // The platform has no registered model, so the next entry is tried through
            // Run.onUiAsync; loadIndex has already been advanced.
            if (model == null) {
                LogUtils.d("未完成全屏视频Model初始化: " + platform);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadNext(adConfig);
                    }
                });
                return;
            }

            // Taken now, because another load may change the field before the action runs.
            final String chosen = platform;
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // The model is put into the map before loadModel, because loadModel looks it
                    // up by key instead of receiving it as an argument.
                    getModels().put(chosen, model);
                    loadModel(chosen, onlineConfig, adConfig);
                }
            });
        } else {
            loadNext(adConfig);
        }
    }

    private void loadModel(String platform, ADOnlineConfig onlineConfig, final ADConfig adConfig) {
        // If the Activity has gone by the time this runs, the loadNext call below reports -100
        // through its own Activity check.
        Activity act = getActivity();
        if (act == null) {
            LogUtils.e("全屏视频 Activity MayBe Released");
            loadNext(adConfig);
            return;
        }
        // With a null models field, getModels returns an empty map, so the lookup fails and the
        // chain moves on.
        ADFullScreenVideoModel model = getModels().get(platform);
        if (model == null) {
            LogUtils.e("全屏视频 Model MayBe Released");
            loadNext(adConfig);
            return;
        }

        // Applies this platform's IDs to the model before the load starts.
        model.initConfig(onlineConfig);
        model.loadFullScreenVideoAD(act, new ADFullScreenVideoListener() {

            @Override
            public void onAdWillLoad(ADOnlineConfig onlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig onlineConfig, int errorCode, String errorMsg) {
                // This is the only load callback that moves on to the next platform, and it does
                // so without sending a log event.
                loadNext(adConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig onlineConfig) {
                // A successful load is only logged; the caller hears nothing until the play
                // events.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig onlineConfig, int errorCode, String errorMsg) {
                // A load failure ends the chain instead of falling back, and the caller gets a
                // default message when errorMsg is empty.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId,
                        onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform,
                        3);
                }
                if (listener != null) {
                    listener.onError(errorCode, TextUtils.isEmpty(errorMsg) ? "广告加载失败" : errorMsg);
                }
            }

            @Override
            public void onAdPlaySuccess(ADOnlineConfig onlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 10);
                }
            }

            @Override
            public void onAdPlayFail(ADOnlineConfig onlineConfig, int errorCode, String errorMsg) {
                // Play failure sends its own event code and reports an error with a default
                // message when errorMsg is empty.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 41);
                }
                if (listener != null) {
                    listener.onError(errorCode, TextUtils.isEmpty(errorMsg) ? "广告播放失败" : errorMsg);
                }
            }

            @Override
            public void onAdPlayComplete(ADOnlineConfig onlineConfig) {
                // Each play, skip, click and close event sends its own event code to the log
                // listener before it is forwarded to the caller.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 40);
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onAdPlaySkip(ADOnlineConfig onlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 20);
                }
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig onlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 200);
                }
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig onlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle,
                        onlineConfig.platform, 300);
                }
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
