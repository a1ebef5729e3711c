/*
 * Loads a splash ad through the ByteDance open ad SDK into a container view and reports each stage
 * to an ADSplashListener. loadSplash checks the activity, the container and the config ids, then
 * starts SDK init through TTAdManagerHolder. Its callback, onTtInitComplete, creates a TTAdNative
 * and posts requestSplashAd onto the container, which requests the ad sized to the container. On
 * load, showSplashAd puts the ad view in the container and forwards show, click, skip and
 * time-over events; the hasClicked flag is reset on each load and limits click reports to one.
 */
package com.synono.sdk.core.ad.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.RunHelper;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.ADSplashModel;

/**
 * 穿山甲开屏广告
 */
public class ADSplashModelOfTT extends ADSplashModel {

    /**
     * These defaults only last until requestSplashAd overwrites them with the container's measured
     * size, which becomes the image size asked of the SDK.
     */
    public int viewGroupWidth = 1080;
    public int viewGroupHeight = 1920;

    /**
     * Passed as the load timeout to loadSplashAd, in milliseconds: 5 * 1000 = 5000.
     */
    public final int AD_TIME_OUT = 5 * 1000;       //加载超时时间

    /**
     * Read and set by every click callback of this instance, so repeated clicks produce a single
     * onAdClicked until loadSplash resets it.
     */
    public boolean hasClicked = false;

    @Override
    public void loadSplash(final ADSplashListener adSplashListener) {
        ADLogHelper.i("加载穿山甲开屏广告, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();
        // Code -1 marks a local precondition failure; the SDK is never touched in this case.
        if (activity == null || viewGroup == null) {
            //上下文为空，直接返回
            String errorMsg = "拉取穿山甲开屏广告被终止,当前上下文已被销毁";
            ADLogHelper.e(errorMsg);
            if (adSplashListener != null) {
                adSplashListener.onAdFailed(mConfig, -1, errorMsg);
            }
            return;
        }
        // All three of appId, adId and platform must be non-empty, although platform is not read
        // anywhere else here.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            //APPID、广告位ID或平台为空，直接返回
            String errorMsg = "穿山甲开屏广告APP_ID/广告位ID配置错误";
            ADLogHelper.e(errorMsg);
            if (adSplashListener != null) {
                adSplashListener.onAdFailed(mConfig, -1, errorMsg);
            }
            return;
        }
        // Reset before the new request so a click recorded for an earlier ad does not suppress the
        // report for this one.
        hasClicked = false;
        try {
            if (adSplashListener != null) {
                adSplashListener.onAdWillLoad(mConfig);
            }
            // initTTAd either answers at once when the SDK is already initialized or answers later
            // from the SDK callback; both paths continue in onTtInitComplete.
            TTAdManagerHolder.initTTAd(activity, mConfig.appId, (ttAdManager, success, code, msg) -> onTtInitComplete(activity, viewGroup, adSplashListener, ttAdManager, success, code, msg));
        } catch (Exception exception) {
            String errorMsg = "穿山甲开屏广告初始化失败: " + exception.getLocalizedMessage();
            ADLogHelper.e(errorMsg);
            if (adSplashListener != null) {
                adSplashListener.onAdFailed(mConfig, -2, exception.getLocalizedMessage());
            }
        }
    }

    @Override
    public void destroy(String sceneId) {

    }

    private void onTtInitComplete(Activity activity, ViewGroup viewGroup, ADSplashListener listener, TTAdManager ttAdManager, boolean success, int code, String msg) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", success, code, msg));
        // A failed init passes the SDK's own code and message straight to onAdFailed.
        if (!success) {
            if (listener != null) {
                listener.onAdFailed(mConfig, code, msg);
            }
            return;
        }
        final TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        // Posting to the container runs the request in a later pass of its message queue, after
        // layout may have given it a size; a container that is never laid out gives 0 x 0.
        viewGroup.post(() -> requestSplashAd(viewGroup, ttAdNative, listener));
    }

    private void requestSplashAd(final ViewGroup viewGroup, TTAdNative ttAdNative, final ADSplashListener adSplashListener) {
        // The ad is requested at the container's current pixel size, for example 1080 x 2160 for a
        // full-screen container.
        viewGroupWidth = viewGroup.getWidth();
        viewGroupHeight = viewGroup.getHeight();
        // Asks for a single ad with deep links allowed, and uses AD_TIME_OUT as the load timeout.
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(mConfig.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(viewGroupWidth, viewGroupHeight)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorMsg = "加载穿山甲开屏广告出错, 加载下一条：code:" + code + ", msg:" + msg;
                ADLogHelper.e(errorMsg);
                if (adSplashListener != null) {
                    adSplashListener.onAdFailed(mConfig, code, msg);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout goes to onAdLoadFailed with -2, not to onAdFailed as SDK errors do, so
                // listeners can tell the two apart.
                String errorMsg = "加载穿山甲开屏广告加载超时";
                ADLogHelper.e(errorMsg);
                if (adSplashListener != null) {
                    adSplashListener.onAdLoadFailed(mConfig, -2, errorMsg);
                }
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // Display is handed to RunHelper.onUi because it adds and removes views.
                RunHelper.onUi(() -> showSplashAd(adSplashListener, ad, viewGroup));
            }

            // onAdLoadSuccess is sent before the view is checked, so a listener can get it
            // followed by onAdFailed when the splash view is null.
            private void showSplashAd(final ADSplashListener listener, TTSplashAd ad, ViewGroup viewGroup) {
                ADLogHelper.i("加载穿山甲开屏广告成功, ADID:" + mConfig.adId);
                if (listener != null) {
                    listener.onAdLoadSuccess(mConfig);
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        ADLogHelper.d("穿山甲开屏广告被点击");
                        // Only the first click of a load is reported; later ones are just logged.
                        if (listener != null && !hasClicked) {
                            ADLogHelper.d("穿山甲开屏广告被点击，记录本次点击行为");
                            hasClicked = true;
                            listener.onAdClicked(mConfig);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ADLogHelper.d("穿山甲开屏广告显示成功");
                        if (listener != null) {
                            listener.onAdShowSuccess(mConfig);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        ADLogHelper.d("穿山甲开屏广告点击跳过");
                        // The container is cleared, then onAdSkip is sent and then onAdClose, so
                        // the close always follows the specific end event.
                        viewGroup.removeAllViews();
                        if (listener != null) {
                            listener.onAdSkip(mConfig);
                            listener.onAdClose(mConfig);
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        ADLogHelper.d("穿山甲开屏广告倒计时结束");
                        // The time-over path follows the same order as skip: clear the container,
                        // send onAdTimeOver, then send onAdClose.
                        viewGroup.removeAllViews();
                        if (listener != null) {
                            listener.onAdTimeOver(mConfig);
                            listener.onAdClose(mConfig);
                        }
                    }
                });
                View splashView = ad.getSplashView();
                if (splashView == null) {
                    String errorMsg = "穿山甲开屏广告View为空";
                    if (listener != null) {
                        listener.onAdFailed(mConfig, -1, errorMsg);
                    }
                    return;
                }
                // Old children are removed first so the container holds only this ad's view.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    viewGroup.addView(splashView);
                } else {
                    ADLogHelper.e("穿山甲开屏广告ViewGroup被释放");
                }
            }
        }, AD_TIME_OUT);
    }
}
