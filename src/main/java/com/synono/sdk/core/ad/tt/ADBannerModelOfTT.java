/*
 * Loads and shows banner ads through the TTAdNative express API. preLoadBanner and loadBanner both
 * read mConfig, the activity and the container on the calling thread and validate them. They then
 * initialise the manager and request one ad on a background thread. A preload stores the ad in
 * preLoadADs and flags the container in hasPreLoadADMap, and a later loadBanner for the same
 * container uses that ad instead of making a new request. Showing runs on the main thread: the new
 * ad replaces the scene's previous one in showingADs and is rendered into the container.
 */
package com.synono.sdk.core.ad.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.RunHelper;
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.openapi.base.open.bean.ADSize;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 穿山甲横幅广告（模板渲染）
 */
public class ADBannerModelOfTT extends ADBannerModel {

    /**
     * 每个容器预加载好的广告，展示时取出
     */
    public Map<Object, TTNativeExpressAd> preLoadADs = new ConcurrentHashMap<>();
    /**
     * 每个场景正在展示的广告，隐藏时销毁
     */
    public Map<String, TTNativeExpressAd> showingADs = new ConcurrentHashMap<>();

    /**
     * A null container and a container with no entry both count as not preloaded;
     * Boolean.TRUE.equals keeps a missing value from being unboxed into a NullPointerException.
     */
    @Override
    public boolean hasPreLoadAD(ViewGroup viewGroup) {
        return viewGroup != null && Boolean.TRUE.equals(hasPreLoadADMap.get(viewGroup));
    }

    @Override
    public void preLoadBanner(String sceneId, ADPreLoadListener listener) {
        ADLogHelper.i("预加载穿山甲Banner广告, ADID:" + mConfig.adId);
        // These are copied into finals so the background lambda uses the values from call time,
        // even if initConfig replaces mConfig before the request runs.
        final ADOnlineConfig config = mConfig;
        final Activity activity = getValidActivity();
        final ViewGroup container = getValidViewGroup();
        // Validation failures call onADPreError straight away, before any will-load notice is
        // sent.
        if (activity == null || container == null) {
            ADLogHelper.e("预加载穿山甲Banner广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲Banner广告上下文已被销毁");
            }
            return;
        }
        // All three fields must be non-empty, although the request itself reads only the app id
        // and the ad id.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.adId) || TextUtils.isEmpty(config.platform)) {
            ADLogHelper.e("预加载穿山甲Banner广告失败：穿山甲Banner广告APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲Banner广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // The flag is set false before the request, so a loadBanner that runs during the preload
        // finds no ready ad; it becomes true only after an ad is stored.
        hasPreLoadADMap.put(container, false);
        if (listener != null) {
            listener.onADPreWillLoad();
        }
        // initTTAd runs on the background pool and its callback builds and sends the request.
        // Listener callbacks are not moved to the main thread here; only showBannerAd posts there.
        RunHelper.onBackground(() -> TTAdManagerHolder.initTTAd(activity, config.appId, (ttAdManager, success, code, msg) ->
                requestBannerAd(activity, config, ttAdManager, success, code, msg, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        ADLogHelper.e("预加载穿山甲Banner广告出错：code:" + code + ", msg:" + msg);
                        // Request errors arrive here, including a failed initialisation, which
                        // requestBannerAd routes to onError.
                        if (listener != null) {
                            listener.onADPerLoadFailure(code, msg);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result counts as a load failure with code -2, which keeps it
                        // apart from the -1 used for context and config errors.
                        if (ads == null || ads.isEmpty()) {
                            ADLogHelper.e("预加载穿山甲Banner广告加载失败");
                            if (listener != null) {
                                listener.onADPerLoadFailure(-2, "穿山甲Banner广告为空");
                            }
                            return;
                        }
                        ADLogHelper.i("预加载穿山甲Banner广告成功, ADID:" + config.adId);
                        // Only the first ad is kept, which matches the setAdCount(1) request. It
                        // is keyed by container, so only a loadBanner that targets this same view
                        // will use it.
                        preLoadADs.put(container, ads.get(0));
                        hasPreLoadADMap.put(container, true);
                        if (listener != null) {
                            listener.onADPerLoadSuccess();
                        }
                    }
                })));
    }

    @Override
    public void loadBanner(String sceneId, ADBannerListener listener) {
        ADLogHelper.i("加载穿山甲Banner广告, ADID:" + mConfig.adId);
        final ADOnlineConfig config = mConfig;
        final Activity activity = getValidActivity();
        final ViewGroup container = getValidViewGroup();
        // With no usable activity or container, nothing is requested and no will-load notice is
        // sent.
        if (activity == null || container == null) {
            ADLogHelper.e("拉取穿山甲Banner广告被终止,当前上下文已被销毁");
            if (listener != null) {
                // These failures use onAdFailed rather than onAdLoadFailed, which tells the caller
                // to try the next platform.
                listener.onAdFailed(config, -1, "穿山甲Banner广告上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.adId) || TextUtils.isEmpty(config.platform)) {
            if (listener != null) {
                listener.onAdFailed(config, -1, "穿山甲Banner广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        if (listener != null) {
            // The will-load notice is sent before the preload check, so it fires for preloaded ads
            // and fresh requests alike.
            listener.onAdWillLoad(config);
        }
        // 有该容器预加载的广告，直接展示
        TTNativeExpressAd preLoadAD = preLoadADs.remove(container);
        // The stored ad is removed even when the flag is false. In that case it is dropped and a
        // fresh request is made. The preloaded path skips onAdLoadSuccess, so the caller sees only
        // will-load followed by render and show events.
        if (preLoadAD != null && hasPreLoadAD(container)) {
            ADLogHelper.d("使用预加载穿山甲Banner广告");
            // Reset so the container is not reported as ready again until another preload
            // succeeds.
            hasPreLoadADMap.put(container, false);
            showBannerAd(sceneId, config, preLoadAD, activity, container, listener);
            return;
        }
        RunHelper.onBackground(() -> TTAdManagerHolder.initTTAd(activity, config.appId, (ttAdManager, success, code, msg) ->
                requestBannerAd(activity, config, ttAdManager, success, code, msg, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        ADLogHelper.e("加载穿山甲Banner广告出错, 加载下一条：code:" + code + ", msg:" + msg);
                        if (listener != null) {
                            // Request errors also go to onAdFailed, so a failed request lets the
                            // caller move on to the next platform.
                            listener.onAdFailed(config, code, msg);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            ADLogHelper.e("穿山甲Banner广告加载失败");
                            if (listener != null) {
                                // An empty result uses code -2 here too, the same as in the
                                // preload path.
                                listener.onAdFailed(config, -2, "穿山甲Banner广告为空");
                            }
                            return;
                        }
                        ADLogHelper.i("加载穿山甲Banner广告成功, ADID:" + config.adId);
                        if (listener != null) {
                            listener.onAdLoadSuccess(config);
                        }
                        // A fresh load reports onAdLoadSuccess first and only then moves on to
                        // showing and rendering.
                        showBannerAd(sceneId, config, ads.get(0), activity, container, listener);
                    }
                })));
    }

    /**
     * Shared by preload and load. A failed initialisation is passed to the listener's onError, so
     * both paths treat it like a request error. Otherwise it sizes and sends a one-ad express
     * banner request.
     */
    private void requestBannerAd(Activity activity, ADOnlineConfig config, TTAdManager ttAdManager, boolean success, int code, String msg,
                                 TTAdNative.NativeExpressAdListener listener) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", success, code, msg));
        if (!success) {
            listener.onError(code, msg);
            return;
        }
        // ADSize为像素，模板尺寸为dp；未给宽度时取屏幕宽，高度0表示自适应
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ADSize size = config.adSize;
        // For example, with no ADSize on a 1080-pixel-wide screen at density 3, the request asks
        // for 360 by 0 dp; an ADSize of 720 by 180 pixels at density 2 asks for 360 by 90 dp.
        float width = size != null && size.getWidth() > 0 ? size.getWidth() : metrics.widthPixels;
        float height = size != null && size.getHeight() > 0 ? size.getHeight() : 0;
        // A fresh TTAdNative is created from the captured activity for every request.
        ttAdManager.createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder()
                .setCodeId(config.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width / metrics.density, height / metrics.density)
                .build(), listener);
    }

    /**
     * Everything runs inside one main-thread post. The showingADs swap, the listener wiring and
     * the render call therefore happen in order, and views are touched only on the main thread.
     */
    private void showBannerAd(String sceneId, ADOnlineConfig config, TTNativeExpressAd ad, Activity activity, ViewGroup container,
                              ADBannerListener listener) {
        RunHelper.onUi(() -> {
            // The new ad is stored first and the previous one destroyed after, which keeps one
            // live ad per scene. The identity check stops the code from destroying an ad that is
            // shown again for the same scene.
            TTNativeExpressAd old = showingADs.put(sceneId, ad);
            if (old != null && old != ad) {
                old.destroy();
            }
            // Set before render() below, so no render result can arrive while no listener is
            // attached.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    ADLogHelper.i("穿山甲Banner广告被点击");
                    if (listener != null) {
                        listener.onAdClicked(config);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    ADLogHelper.i("穿山甲Banner广告展示成功");
                    if (listener != null) {
                        listener.onAdShowSuccess(config);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // A failed render leaves the container as it was; the ad stays in showingADs
                    // until destroy or the next show for this scene.
                    ADLogHelper.e("穿山甲Banner广告渲染失败：code:" + code + ", msg:" + msg);
                    if (listener != null) {
                        listener.onAdRenderFailed(config, code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ADLogHelper.i("穿山甲Banner广告渲染成功");
                    if (listener != null) {
                        listener.onAdRenderSuccess(config);
                    }
                    // 渲染成功后放入容器展示
                    container.removeAllViews();
                    // The earlier children were cleared just above, so this banner ends up as the
                    // container's only child.
                    container.addView(view);
                    container.setVisibility(View.VISIBLE);
                }
            });
            // Picking a dislike reason clears the container, drops the scene's entry so a later
            // destroy finds nothing, and then reports onAdClose.
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    ADLogHelper.i("穿山甲Banner广告点击关闭");
                    container.removeAllViews();
                    showingADs.remove(sceneId);
                    if (listener != null) {
                        listener.onAdClose(config);
                    }
                }

                // Cancelling the dislike menu leaves the banner in place.
                @Override
                public void onCancel() {

                }
            });
            // Only a successful render puts the view on screen, through onRenderSuccess above.
            ad.render();
        });
    }

    /**
     * The ad is taken out of showingADs before it is destroyed, so a repeated call does nothing;
     * preloaded ads in preLoadADs are left untouched.
     */
    @Override
    public void destroy(String sceneId) {
        TTNativeExpressAd ad = showingADs.remove(sceneId);
        if (ad != null) {
            ad.destroy();
        }
    }
}
