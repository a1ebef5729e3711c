/*
 * Loads native self-rendered ads by trying the platforms of a scene's online config one at a time,
 * in sort-list order, until one succeeds or the list runs out. preLoad and loadNative each build
 * an ADConfig through buildConfig, reject a disabled or empty config, reset their own index and
 * start preloadNext or loadNext. Each failure that falls back calls the same next-method again,
 * which advances the index. Each attempt fetches the platform's model from NativeAdManager,
 * records it in models and runs it through Run.onUiAsync. The activity, container, listeners,
 * indexes and models are shared loader fields, and loadNext gives priority to any model in models
 * that reports a preloaded ad. Most model callbacks also send an event code to the ADLogListener
 * when one is registered.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADNativeListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADNativeModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.NativeListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeADLoader {

    /**
     * Held weakly; getActivity returns null when it is unset or its Activity has been collected,
     * and loadNext and loadModel stop or fall back on that null.
     */
    public WeakReference<Activity> activity;
    /**
     * Both fields are set again by every preLoad and loadNative call. A later call replaces the
     * targets used by any chain still running.
     */
    public WeakReference<ViewGroup> container;
    /**
     * Caller of loadNative; replaced on each loadNative call and, unlike preLoadListener, never
     * set to null in this class.
     */
    public NativeListener listener;
    /**
     * Caller of preLoad; set to null after every ending preload outcome, so later callbacks from
     * the same chain reach no one.
     */
    public PreLoadADListener preLoadListener;
    /**
     * Platform of the latest load attempt; written by loadNext from the sort list and possibly
     * replaced by a preloaded platform found in models.
     */
    public String currentPlatform;

    /**
     * Models keyed by platform, added just before each attempt runs; as a ConcurrentHashMap it
     * holds no null keys or values and its iteration in loadNext has no fixed order.
     */
    public Map<String, ADNativeModel> models = new ConcurrentHashMap<>();

    /**
     * Next sort-list position for preloading, advanced before each attempt. For a list of 3,
     * attempts use 0, 1 and 2, and the check preloadIndex >= 3 ends the chain.
     */
    public int preloadIndex = 0; //预加载广告索引
    /**
     * Same role for loadNext; it advances once per call even when a preloaded platform from models
     * is tried instead of the list entry.
     */
    public int loadIndex = 0; //加载广告索引

    /**
     * Reads the scene's enabled flag, platform list, app ids and ad ids from the config parser,
     * all under style code 1006. The sceneId is not stored here, so both callers set it right
     * after.
     */
    public final ADConfig buildConfig(String sceneId) {
        Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1006);
        Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1006);
        boolean hasAD = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1006);
        List<String> platforms = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1006);
        return new ADConfig().setHasAD(hasAD).setPlatformList(platforms).setAppId(appIds).setAdId(adIds);
    }

    private Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    private ViewGroup getContainer() {
        return container == null ? null : container.get();
    }

    /**
     * 预加载原生自渲染
     */
    public void preLoad(Activity activity, ViewGroup container, String sceneId, PreLoadADListener listener) {
        LogUtils.d("准备预加载原生自渲染广告");
        // Activity, container and listener are stored before validation, so even a rejected call
        // replaces those of an earlier preload.
        this.activity = new WeakReference<>(activity);
        this.container = new WeakReference<>(container);
        this.preLoadListener = listener;
        ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        // A disabled scene is reported as -400 and a config of size 0 as -300 through onError;
        // preloadIndex is left untouched and nothing is loaded.
        if (!config.hasAD()) {
            LogUtils.e("原生自渲染广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.size() == 0) {
            LogUtils.d("原生自渲染广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Reset only after validation, so each accepted call restarts from the head of the sort
        // list.
        preloadIndex = 0;
        preloadNext(config);
    }

    /**
     * 预加载下一个平台广告
     */
    public void preloadNext(final ADConfig config) {
        // Captured now and passed on without a null check, so a released activity or container
        // reaches the model as null.
        final Activity activity = getActivity();
        final ViewGroup viewGroup = getContainer();
        // Exhaustion here reports onError(-100) and clears preLoadListener. It is reached when the
        // remaining entries were empty or had no model; a real failure on the last platform is
        // reported by PreLoadCallback.onADPerLoadFailure instead.
        if (preloadIndex >= config.size()) {
            LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "原生自渲染广告预加载失败：全部尝试加载完毕");
            }
            preLoadListener = null;
            return;
        }
        String platform = config.getSortList().get(preloadIndex);
        // Advanced before any check, so an empty entry or a platform without a model is skipped
        // for good, not retried.
        preloadIndex++;
        if (TextUtils.isEmpty(platform)) {
            preloadNext(config);
            return;
        }
        LogUtils.i("尝试预加载原生自渲染广告：" + platform);
        //构建参数
        final ADOnlineConfig onlineConfig = new ADOnlineConfig();
        onlineConfig.appId = config.getAppId(platform);
        onlineConfig.adId = config.getAdId(platform);
        onlineConfig.sceneId = config.getSceneId();
        onlineConfig.platform = platform;
        onlineConfig.adStyle = 1006;
        final ADNativeModel model = NativeAdManager.getInstance().getNativeModel(platform);
        // A null model is logged as not yet initialised, and the next slot is tried through
        // Run.onUiAsync rather than by a direct call.
        if (model == null) {
            LogUtils.d("未完成原生自渲染广告初始化: " + platform);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    preloadNext(config);
                }
            });
        } else {
            // The action holds the activity and container strongly, unlike the loader's weak
            // fields, until it runs.
            Run.onUiAsync(new PreLoadAction(this,model,onlineConfig,platform,activity,viewGroup,config));

        }
    }

    /**
     * Runs one preload attempt: configures the model, records it in the loader's models, where
     * loadNext may later prefer it, and starts the preload with a callback bound to the same
     * loader.
     */
    private static class PreLoadAction implements Action {
        private final NativeADLoader loader;
        private final ADNativeModel model;
        private final ADOnlineConfig onlineConfig;
        private final String platform;
        private final Activity activity;
        private final ViewGroup group;
        private final ADConfig config;

        PreLoadAction(NativeADLoader loader,ADNativeModel model, ADOnlineConfig onlineConfig, String platform, Activity activity, ViewGroup group, ADConfig config) {
            this.loader = loader;
            this.model = model;
            this.onlineConfig = onlineConfig;
            this.platform = platform;
            this.activity = activity;
            this.group = group;
            this.config = config;
        }

        @Override
        public void call() {
            model.initConfig(onlineConfig);
            // Stored even if the preload later fails; loadNext prefers it only while its
            // hasPreLoadAD flag is set.
            loader.getModels().put(platform, model);
            model.preLoadNativeAD(activity, group, new PreLoadCallback(this));
        }

        /**
         * Maps the model's preload events onto preLoadListener and the ad log. Every event except
         * onADPreWillLoad and a non-final onADPerLoadFailure ends the chain by clearing
         * preLoadListener.
         */
        private static class PreLoadCallback implements ADPreLoadListener {
            private final PreLoadAction action;

            PreLoadCallback(PreLoadAction action) {
                this.action = action;
            }

            @Override
            public void onADPreWillLoad() {
                // Reads the loader's current field, so after a newer preLoad call this reaches the
                // newer caller.
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPreWillLoad();
                }
            }

            @Override
            public void onADPreError(int code, String message) {
                // onADPreError and onADError both send code 1000 but report through different
                // methods, onPreError and onError.
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(action.onlineConfig.sceneId, action.onlineConfig.appId, action.onlineConfig.adId, action.onlineConfig.adStyle,
                            action.onlineConfig.platform, 1000);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPreError(code, message);
                }
                // Cleared without trying another platform; a pre-error ends the preload chain.
                action.loader.preLoadListener = null;
            }

            @Override
            public void onADPerLoadSuccess() {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(action.onlineConfig.sceneId, action.onlineConfig.appId, action.onlineConfig.adId, action.onlineConfig.adStyle,
                            action.onlineConfig.platform, 2);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onPerLoadSuccess();
                }
                // Success ends the chain; preloadIndex stays where it is.
                action.loader.preLoadListener = null;
            }

            @Override
            public void onADPerLoadFailure(int code, String message) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(action.onlineConfig.sceneId, action.onlineConfig.appId, action.onlineConfig.adId, action.onlineConfig.adStyle,
                            action.onlineConfig.platform, 3);
                }
                // With platforms left, the next one is tried and the caller hears nothing yet.
                // Only once preloadIndex has reached config.size() does the platform's own code
                // and message go to onPerLoadFailure. For 2 platforms, a failure on the first
                // (index now 1) moves on; one on the second (index now 2) ends here.
                if (action.loader.preloadIndex >= action.config.size()) {
                    LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
                    if (action.loader.preLoadListener != null) {
                        action.loader.preLoadListener.onPerLoadFailure(code, message);
                    }
                    action.loader.preLoadListener = null;
                    return;
                }
                action.loader.preloadNext(action.config);
            }

            @Override
            public void onADError(int code, String message) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(action.onlineConfig.sceneId, action.onlineConfig.appId, action.onlineConfig.adId, action.onlineConfig.adStyle,
                            action.onlineConfig.platform, 1000);
                }
                if (action.loader.preLoadListener != null) {
                    action.loader.preLoadListener.onError(code, message);
                }
                action.loader.preLoadListener = null;
            }
        }
    }

    /**
     * 加载原生自渲染广告
     */
    public void loadNative(Activity activity, ViewGroup container, String sceneId, NativeListener listener) {
        // Like preLoad, the listener and weak references are replaced before validation, so a
        // rejected call still displaces the earlier caller.
        this.listener = listener;
        LogUtils.d("加载Banner广告");
        this.activity = new WeakReference<>(activity);
        this.container = new WeakReference<>(container);
        ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        // As in preLoad, a disabled config is reported as -400 and an empty one as -300.
        if (!config.hasAD()) {
            LogUtils.e("原生自渲染广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.size() == 0) {
            LogUtils.d("原生自渲染广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Resets only the load position; preloadIndex and models are untouched, so earlier
        // preloaded models stay eligible.
        loadIndex = 0;
        loadNext(config);
    }

    /**
     * 加载下一个平台广告
     */
    private void loadNext(final ADConfig config) {
        final Activity activity = getActivity();
        final ViewGroup viewGroup = getContainer();
        // Checked on every attempt, fallbacks included, so a released activity or container ends
        // the chain with onError(-100) instead of trying more platforms.
        if (activity == null || viewGroup == null) {
            LogUtils.e("Activity或ViewGroup为空");
            if (listener != null) {
                listener.onError(-100, "原生自渲染Activity或ViewGroup为空");
            }
            return;
        }
        // Exhausting the list also reports -100 through onError.
        if (loadIndex >= config.size()) {
            LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "原生自渲染广告配置为空");
            }
            return;
        }
        currentPlatform = config.getSortList().get(loadIndex);
        // Advanced before the preload scan below, so each call uses up one list slot whichever
        // platform it ends up trying; a list of size n allows at most n attempts per chain.
        loadIndex++;
        //优先加载
        if (models != null) {
            for (Map.Entry<String, ADNativeModel> entry : models.entrySet()) {
                String platform = entry.getKey();
                ADNativeModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD) {
                    currentPlatform = platform;
                    break;
                }
            }
        }
        // An empty list entry is skipped unless a preloaded platform replaced it.
        if (TextUtils.isEmpty(currentPlatform)) {
            loadNext(config);
            return;
        }
        LogUtils.i("尝试加载原生自渲染广告：" + currentPlatform);
        //构建参数
        final ADOnlineConfig onlineConfig = new ADOnlineConfig();
        // Built after any override, so the ids come from the chosen platform's entries.
        onlineConfig.appId = config.getAppId(currentPlatform);
        onlineConfig.adId = config.getAdId(currentPlatform);
        onlineConfig.sceneId = config.getSceneId();
        onlineConfig.platform = currentPlatform;
        onlineConfig.adStyle = 1006;
        final ADNativeModel model = NativeAdManager.getInstance().getNativeModel(currentPlatform);
        // As in preloadNext, a missing model moves on to the next slot through Run.onUiAsync.
        if (model == null) {
            LogUtils.d("未完成原生自渲染广告初始化: " + currentPlatform);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadNext(config);
                }
            });
        } else {
            // Taken now, because another loadNext may change the field before the action runs.
            final String platform = getCurrentPlatform();
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    // Written under the chosen platform's key, replacing whatever entry that key
                    // held, including a preloaded one.
                    getModels().put(platform, model);
                    loadModel(platform, onlineConfig, config);
                }
            });
        }
    }

    private Map<String, ADNativeModel> getModels() {
        // Returns models, or a new empty map when the public field has been set to null; that new
        // map is not stored back into the field.
        return models == null ? new ConcurrentHashMap<String, ADNativeModel>() : models;
    }

    private String getCurrentPlatform() {
        return currentPlatform;
    }

    /**
     * Runs one load attempt for a platform whose model was stored in models. Activity and
     * container are read again at run time; if either is gone, loadNext sees the same null and
     * reports onError(-100).
     */
    private void loadModel(String platform, final ADOnlineConfig onlineConfig, final ADConfig config) {
        Activity activity = getActivity();
        ViewGroup viewGroup = getContainer();
        if (activity == null || viewGroup == null) {
            LogUtils.e("Native AD Activity Or ViewGroup MayBe Released");
            loadNext(config);
            return;
        }
        ADNativeModel model = getModels().get(platform);
        // No stored model for the platform moves the chain on to the next slot.
        if (model == null) {
            LogUtils.e("Native AD MayBe Released");
            loadNext(config);
            return;
        }
        model.initConfig(onlineConfig);
        // The listener passes only load and render failures to NativeListener and falls back to
        // another platform only on onAdFailed; other events are only logged, so a successful load
        // is not reported to NativeListener here.
        model.loadNativeAD(activity, viewGroup, new ADNativeListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig adConfig) {
                // Each event sends its own code: will-load 1, load success 2, load failure 3,
                // render success 4, render failure 5, shown 10, clicked 200, closed 300, download
                // start 500, download failure 501, download finished 502, installed 503, failure
                // 1000.
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig adConfig, int code, String message) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 1000);
                }
                // The only callback that falls back; its parameter is named adConfig, so config
                // here still means the outer ADConfig that loadNext needs.
                loadNext(config);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int code, String message) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                }
                // The local ADLogListener shadows the field, hence NativeADLoader.this.listener.
                // An empty message is replaced by a default text, and no other platform is tried.
                if (NativeADLoader.this.listener != null) {
                    NativeADLoader.this.listener.onError(code, TextUtils.isEmpty(message) ? "广告加载失败" : message);
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 4);
                }
            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig config, int code, String message) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 5);
                }
                // Handled like a load failure, with its own default message and no fallback.
                if (NativeADLoader.this.listener != null) {
                    NativeADLoader.this.listener.onError(code, TextUtils.isEmpty(message) ? "广告渲染失败" : message);
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
                }
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 500);
                }
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 502);
                }
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 501);
                }
            }

            @Override
            public void onAdInstalled(ADOnlineConfig config) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 503);
                }
            }
        });
    }

}
