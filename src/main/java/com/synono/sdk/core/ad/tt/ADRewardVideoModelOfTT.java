/*
 * Adapts the openadsdk (TTAd) reward video SDK to the ADRewardVideoModel contract through two
 * paths that share the same init-and-request steps. Preload checks the activity and config,
 * initializes the SDK on a background task through TTAdManagerHolder, requests one ad and keeps it
 * in ttRewardVideoAd with hasPreLoadVideoAD set. Load shows that stored ad when the flag is set;
 * otherwise it runs the same init and request and shows the fresh ad at once. Showing moves to the
 * UI thread, binds the interaction listener (and the download listener for download ads), then
 * plays. Closing an ad starts a new preload, so the next load can reuse it.
 */
package com.synono.sdk.core.ad.tt;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.RunHelper;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.ADRewardVideoModel;

public class ADRewardVideoModelOfTT extends ADRewardVideoModel {

    /**
     * Replaced by a new instance from createAdNative after each successful init, in either path;
     * it is used only to issue the load request.
     */
    public TTAdNative ttAdNative;
    /**
     * Ad kept for reuse; set by a successful preload, or by a normal load when no preload is
     * flagged. Parameters of the same name in the show methods shadow it.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    /**
     * Cleared at the start of each loadRewardVideo and set on the first bar click, so onAdClicked
     * fires at most once per load.
     */
    public boolean hasClicked = false;

    @Override
    public void preLoadRewardVideo(ADPreLoadListener listener) {
        ADLogHelper.i("预加载穿山甲激励视频, ADID:" + mConfig.adId);
        final Activity context = getValidActivity();
        if (context == null) {
            ADLogHelper.e("预加载穿山甲激励视频被终止,当前上下文已被销毁");
            hasPreLoadVideoAD = false;
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲激励视频上下文已被销毁");
            }
            return;
        }
        // All three config values must be non-empty; platform is checked here but not read
        // anywhere else in this class.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载穿山甲激励视频失败：穿山甲激励视频APP_ID/广告位ID配置错误");
            hasPreLoadVideoAD = false;
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            if (listener != null) {
                listener.onADPreWillLoad();
            }
            // The activity and listener are captured by the lambda. Any exception that reaches the
            // catch below is reported with code -2.
            RunHelper.onBackground(() -> initTTAndPreLoad(context, listener));
        } catch (Exception e) {
            ADLogHelper.e("预加载穿山甲激励视频初始化失败: " + e.getLocalizedMessage());
            hasPreLoadVideoAD = false;
            if (listener != null) {
                listener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * The init callback's manager, success flag, code and message are passed unchanged into
     * requestPreLoadAd.
     */
    private void initTTAndPreLoad(Activity context, ADPreLoadListener listener) {
        //初始化TTAd
        TTAdManagerHolder.initTTAd(context, mConfig.appId, (ttAdManager, success, code, msg) -> requestPreLoadAd(context, listener, ttAdManager, success, code, msg));
    }

    private void requestPreLoadAd(final Activity context, final ADPreLoadListener adPreLoadListener, TTAdManager ttAdManager, boolean success, int code, String msg) {
        // A failed init ends the preload as a failure; no request is made.
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", success, code, msg));
        if (!success) {
            hasPreLoadVideoAD = false;
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPerLoadFailure(code, msg);
            }
            return;
        }
        // Only landscape maps to 2; portrait, square and undefined all count as portrait and map
        // to 1. For example, a device held sideways reports ORIENTATION_LANDSCAPE, which gives
        // setOrientation(2).
        boolean isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        //创建TTAdNative对象,用于调用广告请求接口
        ttAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                // 1: 竖屏, 2: 横屏
                .setOrientation(isPortrait ? 1 : 2)
                .build();
        //调用广告请求接口
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                ADLogHelper.e("预加载穿山甲激励视频出错：code:" + code + ", msg:" + msg);
                // Clearing the flag stops loadRewardVideo from reusing an older ad still held in
                // ttRewardVideoAd.
                hasPreLoadVideoAD = false;
                if (adPreLoadListener != null) {
                    adPreLoadListener.onADPerLoadFailure(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttAd) {
                if (ttAd != null) {
                    ADLogHelper.i("预加载穿山甲激励视频成功, ADID:" + mConfig.adId);
                    // Only a non-null ad sets the flag. loadRewardVideo needs both this flag and a
                    // non-null ttRewardVideoAd before it reuses the stored ad.
                    // Stored before onADPerLoadSuccess, so a load made from that callback shows
                    // this ad.
                    ttRewardVideoAd = ttAd;
                    hasPreLoadVideoAD = true;
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPerLoadSuccess();
                    }
                } else {
                    ADLogHelper.e("预加载穿山甲激励视频加载失败");
                    hasPreLoadVideoAD = false;
                    if (adPreLoadListener != null) {
                        adPreLoadListener.onADPerLoadFailure(-2, "穿山甲激励视频为空");
                    }
                }
            }

            // Both cache callbacks are ignored; the ad counts as ready as soon as
            // onRewardVideoAdLoad delivers it.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    public void loadRewardVideo(ADRewardVideoListener listener) {
        ADLogHelper.i("加载穿山甲激励视频, ADID:" + mConfig.adId);
        final Activity context = getValidActivity();
        if (context == null) {
            ADLogHelper.e("拉取穿山甲激励视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(mConfig, -1, "穿山甲激励视频上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (listener != null) {
                listener.onAdFailed(mConfig, -1, "穿山甲激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Reset before either path, so a click from an earlier ad cannot block this ad's click
        // report.
        hasClicked = false;
        try {
            if (listener != null) {
                listener.onAdWillLoad(mConfig);
            }
            // The reuse path clears the flag before showing, so one preloaded ad is shown once. It
            // skips onAdLoadSuccess and goes straight from onAdWillLoad to the play callbacks.
            if (hasPreLoadVideoAD && ttRewardVideoAd != null) {
                ADLogHelper.d("使用预加载穿山甲激励视频广告");
                hasPreLoadVideoAD = false;
                showRewardVideoAd(ttRewardVideoAd, context, listener);
            } else {
                // With no usable preload, the full init and request run as a background task, and
                // the ad is shown when it arrives.
                RunHelper.onBackground(() -> initTTAndLoad(context, listener));
            }
        } catch (Exception e) {
            ADLogHelper.e("穿山甲激励视频初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    private void initTTAndLoad(Activity context, ADRewardVideoListener listener) {
        //初始化TTAd
        TTAdManagerHolder.initTTAd(context, mConfig.appId, (ttAdManager, success, code, msg) -> requestRewardVideoAd(context, listener, ttAdManager, success, code, msg));
    }

    /**
     * Mirrors requestPreLoadAd, but reports to the video listener and shows the loaded ad at once
     * instead of only storing it.
     */
    private void requestRewardVideoAd(final Activity context, final ADRewardVideoListener adRewardVideoListener, TTAdManager ttAdManager, boolean success, int code, String msg) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", success, code, msg));
        if (!success) {
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdFailed(mConfig, code, msg);
            }
            return;
        }
        boolean isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        //创建TTAdNative对象,用于调用广告请求接口
        ttAdNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                // 1: 竖屏, 2: 横屏
                .setOrientation(isPortrait ? 1 : 2)
                .build();
        //调用广告请求接口
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                ADLogHelper.e("加载穿山甲激励视频出错, 加载下一条：code:" + code + ", msg:" + msg);
                //调用失败回调
                if (adRewardVideoListener != null) {
                    adRewardVideoListener.onAdFailed(mConfig, code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttAd) {
                if (ttAd != null) {
                    ADLogHelper.i("加载穿山甲激励视频成功, ADID:" + mConfig.adId);
                    //调用成功回调
                    if (adRewardVideoListener != null) {
                        // Load success is reported before the show is queued.
                        adRewardVideoListener.onAdLoadSuccess(mConfig);
                    }
                    // A preload that succeeded while this request was pending keeps its ad.
                    if (!hasPreLoadVideoAD) {
                        ttRewardVideoAd = ttAd;
                    }
                    // Shows the ad just delivered (ttAd), not the field, which may still hold a
                    // flagged preload.
                    showRewardVideoAd(ttAd, context, adRewardVideoListener);
                } else {
                    ADLogHelper.e("快手激励视频加载失败");
                    //调用失败回调
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdFailed(mConfig, -2, "快手激励视频为空");
                    }
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    private void showRewardVideoAd(TTRewardVideoAd ttRewardVideoAd, Activity activity, ADRewardVideoListener adRewardVideoListener) {
        // Binding and showing are posted with RunHelper.onUi because the load callbacks that reach
        // here are not assumed to run on the UI thread.
        RunHelper.onUi(() -> bindRewardVideoListeners(ttRewardVideoAd, activity, adRewardVideoListener));
    }

    private void bindRewardVideoListeners(TTRewardVideoAd ttRewardVideoAd, Activity activity, ADRewardVideoListener adRewardVideoListener) {
        // A null ad or activity returns without calling any listener method, so the caller gets no
        // failure or close event.
        if (ttRewardVideoAd == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Listeners are set before showRewardVideoAd is called, so the first show event reaches
        // them.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                ADLogHelper.i("穿山甲激励视频播放成功");
                //调用播放成功回调
                if (adRewardVideoListener != null) {
                    adRewardVideoListener.onAdPlaySuccess(mConfig);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                ADLogHelper.i("穿山甲激励视频被点击");
                //调用点击回调
                if (adRewardVideoListener != null && !hasClicked) {
                    ADLogHelper.d("穿山甲激励视频被点击，记录本次点击行为");
                    hasClicked = true;
                    adRewardVideoListener.onAdClicked(mConfig);
                }
            }

            @Override
            public void onAdClose() {
                ADLogHelper.i("穿山甲激励视频点击关闭");
                //调用关闭回调
                if (adRewardVideoListener != null) {
                    adRewardVideoListener.onAdClose(mConfig);
                }
                // Each close starts a fresh preload with the inherited mPreLoadADListener. That
                // preload re-checks the activity and config and may report an error to that
                // listener.
                preLoadRewardVideo(mPreLoadADListener);
            }

            @Override
            public void onVideoComplete() {
                ADLogHelper.i("穿山甲激励视频播放完成");
                //调用播放完成回调
                if (adRewardVideoListener != null) {
                    adRewardVideoListener.onAdPlayComplete(mConfig);
                }
            }

            @Override
            public void onVideoError() {
                ADLogHelper.i("穿山甲激励视频播放出错");
                //调用播放失败回调
                if (adRewardVideoListener != null) {
                    // Playback errors have no SDK code here, so -1 with a fixed message is
                    // reported.
                    adRewardVideoListener.onAdPlayFail(mConfig, -1, "穿山甲激励视频播放出错");
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The reward is reported here only when the SDK marks it valid; rewardType is not
                // inspected, and onRewardVerify below reports nothing.
                ADLogHelper.i("穿山甲激励视频发放激励");
                //调用发放激励回调
                if (adRewardVideoListener != null && isRewardValid) {
                    adRewardVideoListener.onAdRewardVerify(mConfig);
                }
            }

            @Override
            public void onSkippedVideo() {
                ADLogHelper.i("穿山甲激励视频播放中途退出");
                //调用播放跳过回调
                if (adRewardVideoListener != null) {
                    adRewardVideoListener.onAdPlaySkip(mConfig);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }
        });
        // 4: 下载类广告
        if (ttRewardVideoAd.getInteractionType() == 4) {
            ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // The idle state is what this code reports as the start of a download.
                    ADLogHelper.i("穿山甲激励视频触发点击开始下载, ADID:" + mConfig.adId);
                    //调用开始下载回调
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdStartDownload(mConfig);
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ADLogHelper.i("穿山甲激励视频触发下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ADLogHelper.i("穿山甲激励视频触发下载失败");
                    //调用下载失败回调
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdDownloadFailed(mConfig);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ADLogHelper.i("穿山甲激励视频触发下载完成");
                    //调用下载完成回调
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdDownloadFinished(mConfig);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ADLogHelper.i("穿山甲激励视频触发安装完成");
                    //调用安装完成回调
                    if (adRewardVideoListener != null) {
                        adRewardVideoListener.onAdInstalled(mConfig);
                    }
                }
            });
        }
        // Plays on the activity given to the load; the interaction listener above then drives
        // every later callback.
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void destroy(String sceneId) {

    }
}
