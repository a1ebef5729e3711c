/*
 * Loads and preloads banner ads for each scene id by walking the scene's ordered platform list
 * from the online config and trying each platform's banner model in turn. The public entry points
 * record the scene's activity, container and listener in maps keyed by scene id. preloadNext or
 * loadNext then pick the next platform, configure its model and hand it the container on the UI
 * thread. Model callbacks become log events and are forwarded to the caller, and only a failure
 * callback moves the walk on to the following platform. The cursors preLoadIndex and loadIndex and
 * the field currentPlatform are single fields shared by every scene, and destroyBanner hides or
 * clears the container using the model that loadNext last chose.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class is also its own fallback PreLoadADListener, with empty callbacks, for preload callers
 * that pass no listener.
 */
public class BannerADManager implements PreLoadADListener {

    /**
     * Per-scene registries filled by the public entry points and read back by scene id in
     * preloadNext, loadNext and loadModel; a later call for the same scene overwrites the earlier
     * entry, and ConcurrentHashMap rejects null keys and values.
     */
    public Map<String, ViewGroup> sceneContainers = new ConcurrentHashMap<>();
    public Map<String, Activity> sceneActivities = new ConcurrentHashMap<>();
    public Map<String, BannerListener> sceneListeners = new ConcurrentHashMap<>();

    /**
     * Entries are looked up by the container captured when the preload began, and removed after
     * the callback that ends the walk.
     */
    public Map<Object, PreLoadADListener> preLoadListeners = new ConcurrentHashMap<>();  // {key:ViewGroup,value:PreLoadADListener}

    /**
     * Filled with a platform's model when that platform is tried; loadNext scans it for a model
     * already holding a preloaded ad for the container, and destroyBanner reads it by
     * currentPlatform.
     */
    public Map<String, ADBannerModel> bannerModels = new ConcurrentHashMap<>();

    /**
     * Holds the model last handed a load request for each container, so destroyBanner can ask
     * whether that container still holds a preloaded ad.
     */
    public Map<Object, ADBannerModel> containerModels = new ConcurrentHashMap<>();

    /**
     * A fresh empty map is returned when the field has been set to null, so anything put through
     * it in that case is not kept.
     */
    private Map<String, ADBannerModel> getBannerModels() {
        if (bannerModels == null) {
            return new ConcurrentHashMap<>();
        }
        return bannerModels;
    }

    /**
     * Position of the next entry to try in the sort list, one counter for preload and one for
     * load, each shared across all scenes, so starting a walk for any scene resets it to 0.
     */
    public int preLoadIndex = 0;
    public int loadIndex = 0;
    /**
     * Set by loadNext to the platform being tried, and read later by destroyBanner to pick the
     * model to destroy.
     */
    public String currentPlatform;

    /**
     * Reads the app ids, ad ids, enabled flag and platform order for the scene from the config
     * parser, each with the same code 1001 that is later set as adStyle; callers add the scene id
     * and size afterwards.
     */
    private final ADConfig buildConfig(String sceneId) {
        Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAppIds(sceneId, 1001);
        Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub().getConfigParser().getAdIds(sceneId, 1001);
        boolean hasAD = AdConfigManager.getInstance().getManagerHub().getConfigParser().isAdEnabled(sceneId, 1001);
        List<String> platforms = AdConfigManager.getInstance().getManagerHub().getConfigParser().getPlatformList(sceneId, 1001);
        return new ADConfig().setHasAD(hasAD).setPlatformList(platforms).setAppId(appIds).setAdId(adIds);
    }

    private Activity getActivity(String sceneId) {
        return sceneActivities.get(sceneId);
    }

    private ViewGroup getContainer(String sceneId) {
        return sceneContainers.get(sceneId);
    }

    /**
     * An existing container for the scene in this activity is returned unchanged, and size is
     * applied only when a new one is made. Returns null when no activity is registered for the scene.
     */
    public ViewGroup createContainer(String sceneId, ADSize size) {
        Activity activity = getActivity(sceneId);
        if (activity != null) {
            ViewGroup container = getContainer(sceneId);
            // A container built for an earlier activity is not reused, because its context differs
            // from the registered activity, so a new one is made.
            if (container == null || container.getContext() != activity) {
                container = new FrameLayout(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The new container goes into the activity's content root at bottom center, with
                // the size's x as left margin and y as bottom margin; size must be non-null
                // whenever a new container is made.
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.leftMargin = size.getX();
                layoutParams.bottomMargin = size.getY();
                contentView.addView(container, layoutParams);
            }
            return container;
        }
        return null;
    }

    public void destroyBanner(final String sceneId) {
        LogUtils.d("隐藏Banner广告");
        
        // The close event is logged with code 11 and empty app id, ad id and platform, before any
        // UI work is posted.
        ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
        if (logListener != null) {
            logListener.sendADLog(sceneId, "", "", 1001, "", 11);
        }
        
        // The container is read on the caller's thread and captured, so the posted action acts on
        // the container registered at call time.
        final ViewGroup container = getContainer(sceneId);
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (container != null) {
                    ADBannerModel.isAdVisibleMap.put(container, false);
                    // If the container's model still holds a preloaded ad, the container is only
                    // set to GONE and keeps its views; otherwise its views are removed and the
                    // model for currentPlatform is destroyed.
                    if (containerModels.get(container) != null && containerModels.get(container).hasPreLoadAD(container)) {
                        container.setVisibility(View.GONE);
                    } else {
                        container.removeAllViews();
                        if (!TextUtils.isEmpty(currentPlatform)) {
                            ADBaseModel bannerModel = getBannerModels().get(currentPlatform);
                            if (bannerModel != null) {
                                bannerModel.destroy(sceneId);
                            }
                        }
                    }
                }
                // Runs even when no container is registered, so later load callbacks for this
                // scene reach no listener.
                sceneListeners.remove(sceneId);
            }
        });
    }

    // 预加载广告
    public void preLoadBanner(final String sceneId, final ADSize size, final Activity activity,
                              final PreLoadADListener preListener) {
        // Registers the activity and a container built from size before reading the config. A
        // disabled config reports -400 and an empty one -300 to preListener, and otherwise the
        // walk starts at index 0. activity must be non-null, since the map rejects null values.
        LogUtils.d("准备预加载Banner广告");

        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        sceneActivities.put(sceneId, weakActivity.get());
        ViewGroup container = createContainer(sceneId, size);
        WeakReference<ViewGroup> weakContainer = new WeakReference<>(container);
        sceneContainers.put(sceneId, weakContainer.get());
        final ViewGroup finalContainer = getContainer(sceneId);
        // When the caller gives no listener, this manager's empty callbacks receive the preload
        // results.
        final PreLoadADListener finalListener = preListener != null
                ? new WeakReference<>(preListener).get()
                : this;
        if (finalContainer != null) {
            preLoadListeners.put(finalContainer, finalListener);
        }
        ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        adConfig.setADSize(size);

        if (!adConfig.hasAD()) {
            String message = "广告已被禁用，请检查在线配置";
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (preListener != null) {
                preListener.onError(-400, message);
            }
            return;
        }

        if (adConfig.size() == 0) {
            String message = "当前无广告";
            LogUtils.d("Banner广告配置为空");
            if (preListener != null) {
                preListener.onError(-300, message);
            }
            return;
        }
        preLoadIndex = 0;
        preloadNext(sceneId, adConfig);
    }


    // 预加载广告
    public void preLoadBannerInView(final String sceneId, final ViewGroup container, final Activity activity,
                                    final PreLoadADListener preListener) {
        // Registers the scene, then defers the config read to container.post so that the
        // container's width, height and position are read after layout. container must be
        // non-null, since it is used as a map key and value.
        LogUtils.d("准备预加载Banner广告");

        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        sceneActivities.put(sceneId, weakActivity.get());
        WeakReference<ViewGroup> weakContainer = new WeakReference<>(container);
        sceneContainers.put(sceneId, weakContainer.get());
        final PreLoadADListener finalListener = preListener != null
                ? new WeakReference<>(preListener).get()
                : this;
        preLoadListeners.put(container, finalListener);

        if (container != null) {
            container.post(() -> preLoadAfterLayout(container, sceneId, activity, preListener));
        }
    }

    /**
     * The ad size comes from the laid-out container's position and size; for example, a 1080 by
     * 150 view at x 0 and y 1770 gives ADSize(activity, 0, 1770, 1080, 150). The same disabled and
     * empty checks as in preLoadBanner follow.
     */
    private void preLoadAfterLayout(ViewGroup finalContainer, String sceneId, Activity activity, PreLoadADListener preListener) {
        // 获取布局区域的宽高
        int width = finalContainer.getWidth();
        int height = finalContainer.getHeight();
        ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        ADSize adSize = new ADSize(activity, (int) finalContainer.getX(), (int) finalContainer.getY(), width, height);
        adConfig.setADSize(adSize);

        if (!adConfig.hasAD()) {
            String message = "广告已被禁用，请检查在线配置";
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (preListener != null) {
                preListener.onError(-400, message);
            }
            return;
        }

        if (adConfig.size() == 0) {
            String message = "当前无广告";
            LogUtils.d("Banner广告配置为空");
            if (preListener != null) {
                preListener.onError(-300, message);
            }
            return;
        }
        preLoadIndex = 0;
        preloadNext(sceneId, adConfig);
    }

    private void preloadNext(final String sceneId, final ADConfig adConfig) {

        // Activity and container are read from the scene maps on every step, so they reflect the
        // latest registration for the scene.
        final Activity activity = getActivity(sceneId);
        final ViewGroup container = getContainer(sceneId);
        // When the list is used up, the listener gets -100 through onError and its entry is
        // dropped.
        if (preLoadIndex >= adConfig.size()) {
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            PreLoadADListener preAdListener = preLoadListeners.get(container);
            if (preAdListener != null) {
                preAdListener.onError(-100, "Banner广告预加载失败：全部尝试加载完毕");
            }
            preLoadListeners.remove(container);
            return;
        }
        String currentPlatform = adConfig.getSortList().get(preLoadIndex);
        // The index advances before the platform is used, so any retry resumes at the following
        // entry, and an empty platform name is skipped by recursing at once.
        preLoadIndex++;
        if (TextUtils.isEmpty(currentPlatform)) {
            preloadNext(sceneId, adConfig);
            return;
        }
        LogUtils.i("尝试预加载Banner广告：" + currentPlatform);

        final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
        adOnlineConfig.appId = adConfig.getAppId(currentPlatform);
        adOnlineConfig.adId = adConfig.getAdId(currentPlatform);
        adOnlineConfig.sceneId = adConfig.getSceneId();
        adOnlineConfig.adSize = adConfig.getAdSize();
        adOnlineConfig.platform = currentPlatform;
        adOnlineConfig.adStyle = 1001;
        final ADBannerModel bannerModel = BannerModelManager.getInstance().getBannerModel(currentPlatform);
        // A platform whose model is not yet available is skipped, and the next attempt is posted
        // to the UI thread instead of running directly.
        if (bannerModel == null) {
            LogUtils.d("未完成Banner Model初始化: " + currentPlatform);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    preloadNext(sceneId, adConfig);
                }
            });
            return;
        }
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // The model is configured and recorded in bannerModels before preloading, so a
                // later loadNext can find its preloaded ad for this container.
                bannerModel.initConfig(adOnlineConfig);
                getBannerModels().put(currentPlatform, bannerModel);
                bannerModel.preLoadBannerAD(sceneId, activity, container, new ADPreLoadListener() {

                    @Override
                    public void onADPreWillLoad() {
                        PreLoadADListener preAdListener = preLoadListeners.get(container);
                        if (preAdListener != null) {
                            preAdListener.onPreWillLoad();
                        }
                    }

                    @Override
                    public void onADPreError(int code, String message) {

                        // A preload error ends the walk: the event is logged, the listener is told
                        // through onPreError and removed, and no further platform is tried.
                        ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                        if (logListener != null) {
                            logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                    adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                        }

                        PreLoadADListener preAdListener = preLoadListeners.get(container);
                        if (preAdListener != null) {
                            preAdListener.onPreError(code, message);
                        }
                        preLoadListeners.remove(container);
                    }

                    @Override
                    public void onADPerLoadSuccess() {

                        // Success ends the walk: the listener gets onPerLoadSuccess and is
                        // removed, so later preload callbacks for this container reach nobody.
                        ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                        if (logListener != null) {
                            logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                    adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                        }

                        PreLoadADListener preAdListener = preLoadListeners.get(container);
                        if (preAdListener != null) {
                            preAdListener.onPerLoadSuccess();
                        }
                        preLoadListeners.remove(container);
                    }

                    @Override
                    public void onADPerLoadFailure(int code, String message) {

                        ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                        if (logListener != null) {
                            logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                    adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                        }

                        // This is the only preload callback that tries another platform. For
                        // example, with size 3 and sort list [a, "", b], a fails with the index at
                        // 1, "" is read and skipped, b leaves the index at 3, and b's failure then
                        // reaches onPerLoadFailure.
                        if (preLoadIndex >= adConfig.size()) {
                            LogUtils.e("Banner广告配置全部尝试加载完毕");
                            PreLoadADListener preAdListener = preLoadListeners.get(container);
                            if (preAdListener != null) {
                                preAdListener.onPerLoadFailure(code, message);
                            }
                            preLoadListeners.remove(container);
                            return;
                        }
                        preloadNext(sceneId, adConfig);
                    }

                    @Override
                    public void onADError(int code, String message) {

                        // Handled like onADPreError, except that the listener is told through
                        // onError.
                        ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                        if (logListener != null) {
                            logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                    adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                        }

                        PreLoadADListener preAdListener = preLoadListeners.get(container);
                        if (preAdListener != null) {
                            preAdListener.onError(code, message);
                        }
                        preLoadListeners.remove(container);
                    }
                });
            }
        });
    }

    // 展示广告
    public void loadBanner(final Activity activity, final ADSize size, final String sceneId,
                           final BannerListener listener) {
        LogUtils.d("加载Banner广告");

        // activity must be non-null, because it is stored in a map that rejects null values.
        sceneActivities.put(sceneId, new WeakReference<>(activity).get());
        final ViewGroup container = createContainer(sceneId, size);
        if (container != null) {
            // The container is flagged visible before the load, and destroyBanner flags it
            // invisible again.
            ADBannerModel.isAdVisibleMap.put(container, true);
        }
        sceneContainers.put(sceneId, new WeakReference<>(container).get());
        // A null listener is allowed: the scene then has none, and its callbacks are dropped.
        if (listener != null) {
            sceneListeners.put(sceneId, new WeakReference<>(listener).get());
        } else {
            sceneListeners.remove(sceneId);
        }
        ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        adConfig.setADSize(size);

        if (!adConfig.hasAD()) {
            String message = "广告已被禁用，请检查在线配置";
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, message);
            }
            return;
        }

        if (adConfig.size() == 0) {
            String message = "当前无广告";
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, message);
            }
            return;
        }
        // Resets the shared load cursor, so a walk still running for another scene continues from
        // here.
        loadIndex = 0;
        loadNext(sceneId, adConfig);
    }

    // 展示广告
    public void loadBanner(final Activity activity, final ViewGroup container, final String sceneId,
                           final BannerListener listener) {
        LogUtils.d("加载Banner广告");

        // The container is flagged visible at once, while the load itself waits for container.post
        // so that its laid-out size and position can be read.
        ADBannerModel.isAdVisibleMap.put(container, true);
        sceneActivities.put(sceneId, new WeakReference<>(activity).get());
        sceneContainers.put(sceneId, new WeakReference<>(container).get());
        if (listener != null) {
            sceneListeners.put(sceneId, new WeakReference<>(listener).get());
        } else {
            sceneListeners.remove(sceneId);
        }

        if (container != null) {
            container.post(() -> loadAfterLayout(container, sceneId, activity, listener));
        }
    }

    /**
     * Config errors go to the listener passed in here, but the walk in loadNext reads the listener
     * from sceneListeners.
     */
    private void loadAfterLayout(ViewGroup container, String sceneId, Activity activity, BannerListener listener) {
        // 获取布局区域的宽高
        int width = container.getWidth();
        int height = container.getHeight();
        ADConfig adConfig = buildConfig(sceneId);
        adConfig.setSceneId(sceneId);
        ADSize adSize = new ADSize(activity, (int) container.getX(), (int) container.getY(), width, height);
        adConfig.setADSize(adSize);

        if (!adConfig.hasAD()) {
            String message = "广告已被禁用，请检查在线配置";
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, message);
            }
            return;
        }

        if (adConfig.size() == 0) {
            String message = "当前无广告";
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, message);
            }
            return;
        }
        loadIndex = 0;
        loadNext(sceneId, adConfig);
    }

    private void loadNext(final String sceneId, final ADConfig adConfig) {

        // Activity, container and listener are read fresh for the scene; if either view target is
        // missing, -100 is reported and the walk stops.
        final Activity activity = getActivity(sceneId);
        final ViewGroup container = getContainer(sceneId);
        final BannerListener listener = sceneListeners.get(sceneId);

        if (activity == null || container == null) {
            LogUtils.e("Banner广告Activity/ViewGroup被释放");
            if (listener != null) {
                listener.onError(-100, "Banner广告 Activity/ViewGroup被释放");
            }
            return;
        }

        // Running out of platforms also reports -100, through the same onError as a released
        // activity.
        if (loadIndex >= adConfig.size()) {
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "Banner广告 配置数据为空");
            }
            return;
        }
        // The list entry is taken first and the cursor advanced, but the scan below may replace
        // the platform.
        currentPlatform = adConfig.getSortList().get(loadIndex);
        loadIndex++;

        // 优先使用已在该容器预加载好广告的平台
        if (bannerModels != null) {
            // A model holding a preloaded ad for this container replaces the list entry. The first
            // match in the map's iteration order wins, not the sort order, and loadIndex has still
            // advanced by one.
            for (Map.Entry<String, ADBannerModel> entry : bannerModels.entrySet()) {
                String key = entry.getKey();
                ADBannerModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD(container)) {
                    currentPlatform = key;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(currentPlatform)) {
            loadNext(sceneId, adConfig);
            return;
        }
        LogUtils.i("尝试加载Banner广告：" + currentPlatform);

        final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
        adOnlineConfig.appId = adConfig.getAppId(currentPlatform);
        adOnlineConfig.adId = adConfig.getAdId(currentPlatform);
        adOnlineConfig.sceneId = adConfig.getSceneId();
        adOnlineConfig.adSize = adConfig.getAdSize();
        adOnlineConfig.platform = currentPlatform;
        adOnlineConfig.adStyle = 1001;
        final ADBannerModel bannerModel = BannerModelManager.getInstance().getBannerModel(currentPlatform);
        // As in preloadNext, a platform with no model yet is skipped by posting the next attempt
        // to the UI thread.
        if (bannerModel == null) {
            LogUtils.d("未完成Banner Model初始化: " + currentPlatform);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadNext(sceneId, adConfig);
                }
            });
            return;
        }
        // Taken now, because another loadNext may change the field before the action runs.
        final String platform = currentPlatform;
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // Records this model as the container's current one, which destroyBanner uses to
                // choose between hiding and clearing.
                containerModels.put(container, bannerModel);
                getBannerModels().put(platform, bannerModel);
                loadModel(sceneId, platform, adOnlineConfig, adConfig);
            }
        });
    }

    private void loadModel(final String sceneId, final String platform, final ADOnlineConfig adOnlineConfig, final ADConfig adConfig) {
        // Runs from a posted action, so the scene's targets are read again; if one is gone,
        // loadNext is called and its own check reports -100 to the listener.
        final Activity activity = getActivity(sceneId);
        final ViewGroup container = getContainer(sceneId);
        // The listener is captured once here, so this model's later callbacks go to it even if the
        // scene registers a new one.
        final BannerListener listener = sceneListeners.get(sceneId);

        if (activity == null || container == null) {
            LogUtils.e("Banner Activity/ViewGroup MayBe Released");
            loadNext(sceneId, adConfig);
            return;
        }

        // The model was just put into bannerModels under this platform by loadNext's action; if it
        // is not there, the next platform is tried.
        final ADBannerModel model = getBannerModels().get(platform);
        if (model == null) {
            LogUtils.e("Banner Model MayBe Released");
            loadNext(sceneId, adConfig);
            return;
        }

        model.initConfig(adOnlineConfig);

        model.loadBannerAD(sceneId, activity, container, new ADBannerListener() {

            @Override
            public void onAdWillLoad(ADOnlineConfig adOnlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                }

                // Only onAdFailed moves on to the next platform; the other failure callbacks end
                // the load.
                loadNext(sceneId, adConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig adOnlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                }
                // The failure is reported to the caller without trying another platform, and an
                // empty message is replaced by a default text.
                if (listener != null) {
                    listener.onError(code, TextUtils.isEmpty(message) ? "广告加载失败" : message);
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig adOnlineConfig) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 10);
                }
                // onShow is sent only here, after the show event is logged.
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig adOnlineConfig) {
                // Render success, like will-load, load success and the download and install
                // callbacks, is only logged, and the caller's listener is not called.
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 4);
                }
            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig adOnlineConfig, int code, String message) {
                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 5);
                }
                if (listener != null) {
                    // A render failure is reported like a load failure, with its own default text
                    // for an empty message.
                    listener.onError(code, TextUtils.isEmpty(message) ? "广告渲染失败" : message);
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 200);
                }

                if (listener != null) {
                    // Clicks and closes are both logged and forwarded to the caller's listener.
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 300);
                }

                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 500);
                }
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 502);
                }
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 501);
                }
            }

            @Override
            public void onAdInstalled(ADOnlineConfig adOnlineConfig) {

                ADLogListener logListener = ADLogHelper.getInstance().getAdLogListener();
                if (logListener != null) {
                    logListener.sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 503);
                }
            }
        });
    }

    /**
     * These callbacks do nothing, so preloads registered with this manager as their listener drop
     * their results.
     */
    @Override
    public void onPreWillLoad() {
    }

    @Override
    public void onPreError(int code, String message) {
    }

    @Override
    public void onPerLoadSuccess() {
    }

    @Override
    public void onPerLoadFailure(int code, String message) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
