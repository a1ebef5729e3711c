/*
 * Preloads and shows native template ads for a scene by trying the scene's configured platforms in
 * order. There are two paths, preLoadAd and loadAd, and each keeps its own cursor, sortIndex or
 * loadIndex. Both entry points store the activity and a bottom-centred container under the scene
 * id, build an ADConfig from the online config parser, and stop with an error when ads are
 * disabled or the list is empty. They then try one platform per step and move to the next entry
 * when the entry is empty, the model is missing, or certain failure callbacks fire. Models are
 * shared through models, so a model preloaded by NativeExpressPreLoadTask can be picked up by a
 * later loadAd, and hideAd destroys the model of the platform loadAd chose last.
 */
package com.synono.sdk.core.ad.base.union;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADNativeExpressListener;
import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.listener.ADLogListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activities and containers are kept per scene id, but the listeners, platform and both cursors
 * are single fields shared by every scene, so a new call replaces the values of an earlier one.
 */
public class NativeExpressAdLoader {

    /**
     * Receives the show-path events and errors; it is replaced on every public loadAd call.
     */
    public NativeExpressListener nativeListener;

    /**
     * Set by the public preLoadAd and set to null after a run's final outcome, so later callbacks
     * of that run report nothing.
     */
    public PreLoadADListener preLoadListener;

    /**
     * Held weakly so the loader does not keep a finished activity alive; getActivity turns both a
     * missing entry and a collected referent into null.
     */
    public Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();

    public Map<String, WeakReference<ViewGroup>> containers = new ConcurrentHashMap<>();

    /**
     * Keyed by platform name and filled by NativeExpressPreLoadTask.call and by loadAd's UI
     * action; a second put for the same platform replaces the earlier model.
     */
    public Map<String, ADNativeExpressModel> models = new ConcurrentHashMap<>();

    /**
     * Platform chosen by the last loadAd step; hideAd uses it to find the model to destroy, and
     * preLoadAd never sets it.
     */
    public String platform;

    /**
     * Index of the next platform list entry for preloading: it is reset to 0 per run and raised
     * before each attempt, so a value equal to config.size() means every entry was tried.
     */
    public int sortIndex = 0;

    /**
     * Same cursor as sortIndex, but for the show path.
     */
    public int loadIndex = 0;

    /**
     * Falls back to a new empty map when models is null, so callers need no null check, though a
     * put into that fallback map is not kept.
     */
    Map<String, ADNativeExpressModel> getModels() {
        if (models == null) {
            return new ConcurrentHashMap<>();
        }
        return models;
    }

    //region 控制
    /**
     * 根据在线配置构建场景的广告配置
     */
    private ADConfig buildConfig(String sceneId) {
        // All four values are read for this scene and style 1005, the same style written into
        // every ADOnlineConfig in this class.
        Map<String, String> appIds = AdConfigManager.getInstance().getManagerHub()
                .getConfigParser().getAppIds(sceneId, 1005);
        Map<String, String> adIds = AdConfigManager.getInstance().getManagerHub()
                .getConfigParser().getAdIds(sceneId, 1005);
        boolean hasAd = AdConfigManager.getInstance().getManagerHub()
                .getConfigParser().isAdEnabled(sceneId, 1005);
        List<String> sortList = AdConfigManager.getInstance().getManagerHub()
                .getConfigParser().getPlatformList(sceneId, 1005);
        return new ADConfig().setHasAD(hasAd).setPlatformList(sortList).setAppId(appIds).setAdId(adIds);
    }

    /**
     * 获取Activity
     */
    private Activity getActivity(String sceneId) {
        WeakReference<Activity> activity = activities.get(sceneId);
        return activity == null ? null : activity.get();
    }

    /**
     * 获取容器
     */
    private ViewGroup getContainer(String sceneId) {
        WeakReference<ViewGroup> container = containers.get(sceneId);
        return container == null ? null : container.get();
    }

    /**
     * 创建容器
     */
    public ViewGroup createContainer(String sceneId, ADSize size) {
        // Returns null when the scene has no live activity, so the caller then stores a weak
        // reference to null. Otherwise, for example with an ADSize of x 0 and y 100, the frame
        // sits bottom-centre in the content view, lifted 100 pixels.
        Activity activity = getActivity(sceneId);
        if (activity != null) {
            ViewGroup container = getContainer(sceneId);
            // Reuses the scene's container if one exists in this activity. Only a new container is
            // added to the content view, so the size is applied only the first time.
            if (container == null || container.getContext() != activity) {
                container = new FrameLayout(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // android.R.id.content is the activity's content frame, so the container is laid
                // over the activity's own layout.
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                layoutParams.leftMargin = size.getX();
                layoutParams.bottomMargin = size.getY();
                contentView.addView(container, layoutParams);
            }
            return container;
        }
        return null;
    }

    /**
     * Logs the hide with code 11, then clears the container and destroys the model on the UI
     * thread. No model is destroyed if loadAd has never set platform.
     */
    public void hideAd(final String sceneId) {
        LogUtils.d("隐藏原生模板广告");
        ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
        if (listener != null) {
            listener.sendADLog(sceneId, "", "", 1005, "", 11);
        }
        // Read on the caller's thread before posting, so the action clears the container that was
        // registered when hideAd was called.
        final ViewGroup container = getContainer(sceneId);
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (container != null) {
                    container.removeAllViews();
                }
                if (!TextUtils.isEmpty(platform)) {
                    ADNativeExpressModel model = getModels().get(platform);
                    if (model != null) {
                        model.destroy(sceneId);
                    }
                }
            }
        });
    }
    //endregion

    //region 预加载广告
    public void preLoadAd(Activity activity, ADSize adSize, String sceneId, PreLoadADListener listener) {
        LogUtils.d("准备预加载原生模板广告");
        // The activity must be stored before createContainer runs.
        activities.put(sceneId, new WeakReference<>(activity));
        containers.put(sceneId, new WeakReference<>(createContainer(sceneId, adSize)));
        preLoadListener = listener;
        final ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        config.setADSize(adSize);
        if (!config.hasAD()) {
            LogUtils.e("原生模板广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        } else if (config.size() == 0) {
            LogUtils.d("原生模板广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Reset only after both checks pass, so every run starts from the first platform in the
        // list.
        sortIndex = 0;
        preLoadAd(sceneId, config);
    }

    /**
     * Runs one step. It reads the entry at sortIndex and raises the cursor first, so every retry
     * continues at the next entry. For example, with the list [A, "", B], A is tried with the
     * index at 1; on failure the empty entry is skipped with the index at 2, then B is tried with
     * the index at 3, and a further failure ends the run.
     */
    void preLoadAd(final String sceneId, final ADConfig config) {
        final Activity activity = getActivity(sceneId);
        final ViewGroup container = getContainer(sceneId);
        // At the end of the list, -100 is reported and the listener is cleared so the run reports
        // no more.
        if (sortIndex >= config.size()) {
            LogUtils.e("原生模板广告配置全部尝试加载完毕");
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "原生模板广告预加载失败：全部尝试加载完毕");
            }
            preLoadListener = null;
            return;
        }
        final String platform = config.getSortList().get(sortIndex);
        sortIndex = sortIndex + 1;
        if (!TextUtils.isEmpty(platform)) {
            LogUtils.i("尝试预加载原生模板广告：" + platform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = config.getAppId(platform);
            onlineConfig.adId = config.getAdId(platform);
            onlineConfig.sceneId = config.getSceneId();
            onlineConfig.adSize = config.getAdSize();
            onlineConfig.platform = platform;
            onlineConfig.adStyle = 1005;
            // A null model means the factory has no model for this platform yet. The step is
            // posted again with the cursor already advanced, so this platform is skipped in this
            // run.
            final ADNativeExpressModel model = NativeExpressModelFactory.getInstance().getModel(platform);
            if (model == null) {
                LogUtils.d("未完成NativeExpress Model初始化: " + platform);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadAd(sceneId, config);
                    }
                });
                return;
            }
            // The task captures the activity and container as they are now, and either may be
            // null.
            Run.onUiAsync(new NativeExpressPreLoadTask(this, model, onlineConfig, platform, activity, container,
                    config, sceneId));
        } else {
            // Empty list entries are skipped at once on the same thread.
            preLoadAd(sceneId, config);
        }
    }
    //endregion

    //region 加载广告
    public void loadAd(Activity activity, ADSize adSize, String sceneId, NativeExpressListener listener) {
        LogUtils.d("加载原生模板广告");
        nativeListener = listener;
        activities.put(sceneId, new WeakReference<>(activity));
        containers.put(sceneId, new WeakReference<>(createContainer(sceneId, adSize)));
        final ADConfig config = buildConfig(sceneId);
        config.setSceneId(sceneId);
        config.setADSize(adSize);
        if (!config.hasAD()) {
            LogUtils.e("原生模板广告已被禁用,请检查在线配置");
            if (nativeListener != null) {
                nativeListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        } else if (config.size() == 0) {
            LogUtils.d("原生模板广告配置为空");
            if (nativeListener != null) {
                nativeListener.onError(-300, "当前无广告");
            }
            return;
        }
        loadIndex = 0;
        loadAd(sceneId, config);
    }

    /**
     * Runs one show step. It stops with -100 when the activity is gone or when loadIndex has
     * passed the end of the list.
     */
    private void loadAd(final String sceneId, final ADConfig config) {
        final Activity activity = getActivity(sceneId);
        if (activity == null) {
            LogUtils.e("Activity为空");
            if (nativeListener != null) {
                nativeListener.onError(-100, "Activity被释放");
            }
            return;
        }
        if (loadIndex >= config.size()) {
            LogUtils.e("原生模板广告配置全部尝试加载完毕");
            if (nativeListener != null) {
                nativeListener.onError(-100, "广告为空");
            }
            return;
        }
        // 先获取预加载广告模型
        platform = config.getSortList().get(loadIndex);
        loadIndex = loadIndex + 1;
        // Any model flagged hasPreLoadAD replaces the configured entry, and the first such model
        // in the map's iteration order wins, not the first in list order. loadIndex has already
        // advanced, so the list entry is consumed either way.
        if (models != null) {
            for (Map.Entry<String, ADNativeExpressModel> entry : models.entrySet()) {
                String key = entry.getKey();
                ADNativeExpressModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD) {
                    platform = key;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(platform)) {
            LogUtils.i("尝试加载原生模板广告：" + platform);
            final ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.appId = config.getAppId(platform);
            onlineConfig.adId = config.getAdId(platform);
            onlineConfig.sceneId = config.getSceneId();
            onlineConfig.adSize = config.getAdSize();
            onlineConfig.platform = platform;
            onlineConfig.adStyle = 1005;
            // As in preLoadAd, a missing model moves on to the next entry through a posted step.
            final ADNativeExpressModel model = NativeExpressModelFactory.getInstance().getModel(platform);
            if (model == null) {
                LogUtils.d("未完成NativeExpress Model初始化: " + platform);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadAd(sceneId, config);
                    }
                });
                return;
            }
            // Taken now, because another load may change the field before the action runs.
            final String chosen = platform;
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    getModels().put(chosen, model);
                    loadModelAd(sceneId, chosen, onlineConfig, config);
                }
            });
        } else {
            loadAd(sceneId, config);
        }
    }

    /**
     * Runs on the UI thread after the posted action. It reads the activity, container and model
     * again, because any of them may have gone since the step was chosen.
     */
    private void loadModelAd(final String sceneId, final String platform, ADOnlineConfig onlineConfig, final ADConfig adConfig) {
        Activity activity = getActivity(sceneId);
        ViewGroup container = getContainer(sceneId);
        // Without an activity the attempt ends quietly, and no error reaches nativeListener.
        if (activity == null) {
            return;
        }
        ADNativeExpressModel adModel = getModels().get(platform);
        // A missing model or container leads to the next platform rather than to an error.
        if (adModel == null) {
            LogUtils.w("NativeExpress AD MayBe Released");
            loadAd(sceneId, adConfig);
            return;
        }
        if (container == null) {
            LogUtils.e("NativeExpress Container MayBe Released");
            loadAd(sceneId, adConfig);
            return;
        }
        // initConfig must come before loadNativeExpressAD so the model loads with this platform's
        // app id, ad id and size.
        adModel.initConfig(onlineConfig);
        // Each event is logged with its own code under the online config; only some of them are
        // passed on to nativeListener.
        adModel.loadNativeExpressAD(activity, container, new ADNativeExpressListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 1);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 1000);
                }
                loadAd(sceneId, adConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 2);
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 3);
                }
                if (nativeListener != null) {
                    // An empty message is replaced by a default text, so the listener always gets
                    // one.
                    nativeListener.onError(code, TextUtils.isEmpty(msg) ? "广告加载失败" : msg);
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 10);
                }
                // Only a shown ad reaches onShow; load and render success are logged but not
                // passed on.
                if (nativeListener != null) {
                    nativeListener.onShow();
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 4);
                }
            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 5);
                }
                if (nativeListener != null) {
                    nativeListener.onError(code, TextUtils.isEmpty(msg) ? "广告渲染失败" : msg);
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 200);
                }
                if (nativeListener != null) {
                    nativeListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 300);
                }
                if (nativeListener != null) {
                    nativeListener.onClose();
                }
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 500);
                }
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 502);
                }
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 501);
                }
            }

            @Override
            public void onAdInstalled(ADOnlineConfig onlineConfig) {
                ADLogListener listener = ADLogHelper.getInstance().getAdLogListener();
                if (listener != null) {
                    listener.sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId,
                            onlineConfig.adStyle, onlineConfig.platform, 503);
                }
            }
        });
    }
    //endregion
}
