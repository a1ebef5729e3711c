/*
 * Preloads and shows the full-screen video ad of the ByteDance openadsdk SDK for one ad config
 * (mConfig). preLoadFullScreenVideo checks the activity and config, then on RunHelper's background
 * path initializes the SDK through TTAdManagerHolder, requests an ad, stores it in
 * ttFullScreenVideoAd and only then sets hasPreLoadVideoAD. loadFullScreenVideo shows that stored
 * ad at once when the flag is set; otherwise it runs the same init-and-request path and shows the
 * result through RunHelper.onUi. Both paths share hasClicked and the stored ad, and closing any ad
 * starts a new preload with the inherited mPreLoadADListener, so showings chain into preloads.
 */
package com.synono.sdk.core.ad.tt;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.RunHelper;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;

/**
 * 穿山甲全屏视频广告
 */
public class ADFullScreenVideoModelOfTT extends ADFullScreenVideoModel {

    /**
     * Assigned by loadFullScreenVideo and read when an event fires, not when the ad is bound.
     * Events from a preloaded ad therefore reach the listener of the latest load call, and are
     * dropped while this is still null.
     */
    public ADFullScreenVideoListener fullScreenVideoListener;
    /**
     * Reset to false by each loadFullScreenVideo call that passes its checks and shared by both
     * interaction listeners, so onAdClicked fires at most once per load call. Example: two bar
     * clicks during one showing give one onAdClicked.
     */
    public boolean hasClicked = false;

    /**
     * Replaced on every preload and load request, so it always refers to the most recent request.
     */
    public TTAdNative ttAdNative;
    /**
     * Holds the preloaded ad, or the most recently loaded one when no preload is waiting. It is
     * shown directly on the next load only while hasPreLoadVideoAD is true.
     */
    public TTFullScreenVideoAd ttFullScreenVideoAd;

    /**
     * Returns before the ad arrives. Failures found here go to onADPreError, with -1 for a missing
     * activity or an empty appId, adId or platform and -2 for an exception. SDK init or load
     * failures later go to onADPerLoadFailure. Every failure path clears hasPreLoadVideoAD.
     */
    @Override
    public void preLoadFullScreenVideo(ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载穿山甲全屏视频, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();

        // 如果activity不存在，或者已销毁，则回调
        if (null == activity) {
            String msg = "预加载穿山甲全屏视频被终止,当前上下文已被销毁";
            ADLogHelper.e(msg);
            // Clearing the flag keeps loadFullScreenVideo from showing an earlier stored ad after
            // a failed preload.
            hasPreLoadVideoAD = false;
            if (null != adPreLoadListener) {
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }

        // 如果AppID|AdID|广告类型不存在，则回调
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            String msg = "预加载穿山甲全屏视频失败：穿山甲全屏视频APP_ID/广告位ID配置错误";
            ADLogHelper.e(msg);
            hasPreLoadVideoAD = false;
            if (null != adPreLoadListener) {
                adPreLoadListener.onADPreError(-1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }


        try {
            // 执行预加载
            if (null != adPreLoadListener) {
                // Fires before the SDK is initialized, so a listener can receive will-load
                // followed by onADPerLoadFailure.
                adPreLoadListener.onADPreWillLoad();
            }

            RunHelper.onBackground(() -> initTTAdForPreLoad(activity, adPreLoadListener));

        } catch (Exception e) {
            String msg = "预加载穿山甲全屏视频初始化失败: " + e.getLocalizedMessage();
            ADLogHelper.e(msg);
            hasPreLoadVideoAD = false;
            if (null != adPreLoadListener) {
                adPreLoadListener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    private void initTTAdForPreLoad(Activity activity, ADPreLoadListener adPreLoadListener) {
        // The request is issued only from inside the init callback, so no ad is requested before
        // init reports a result.
        TTAdManagerHolder.initTTAd(activity, mConfig.appId, (ttAdManager, isSuccess, code, msg) -> {
            requestPreLoadVideoAd(activity, adPreLoadListener, ttAdManager, isSuccess, code, msg);
        });
    }

    // 请求广告
    private void requestPreLoadVideoAd(Activity activity, ADPreLoadListener adPreLoadListener, TTAdManager ttAdManager,
                                       boolean isSuccess, int code, String msg) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", isSuccess, code, msg));
        // Init failure is reported through onADPerLoadFailure with the SDK's own code, not through
        // onADPreError.
        if (!isSuccess) {
            hasPreLoadVideoAD = false;
            if (null != adPreLoadListener) {
                adPreLoadListener.onADPerLoadFailure(code, msg);
            }
            return;
        }
        // 根据设备横竖屏情况设置广告方向：横屏为2，否则为1
        int orientation = activity.getResources().getConfiguration().orientation;

        // Orientation is read from the current configuration just above: landscape gives 2 and
        // portrait or undefined gives 1, so rotating between preload and show can leave a
        // preloaded ad in the older orientation.
        ttAdNative = ttAdManager.createAdNative(activity);
        // 创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();

        // Exactly one of onError or onFullScreenVideoAdLoad decides the preload's result; the
        // cached callbacks below only log.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The field ttFullScreenVideoAd is left as it was, but with the flag false
                // loadFullScreenVideo will not show it.
                ADLogHelper.e("预加载穿山甲全屏视频出错：code:" + code + ", msg:" + msg);
                hasPreLoadVideoAD = false;
                if (null != adPreLoadListener) {
                    adPreLoadListener.onADPerLoadFailure(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ADLogHelper.i("预加载穿山甲全屏视频成功, ADID:" + mConfig.adId);
                // Stored and bound before hasPreLoadVideoAD is set and onADPerLoadSuccess runs. Both
                // must hold for loadFullScreenVideo to take the preloaded branch.
                ADFullScreenVideoModelOfTT.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                // This listener reads the fullScreenVideoListener field instead of a captured
                // listener, because no load call exists yet when the preload finishes.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        ADLogHelper.i("穿山甲全屏视频播放成功");
                        if (null != fullScreenVideoListener) {
                            fullScreenVideoListener.onAdPlaySuccess(mConfig);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ADLogHelper.i("穿山甲全屏视频被点击");
                        // The hasClicked check keeps repeated bar clicks from calling onAdClicked
                        // again within one load call.
                        if (null != fullScreenVideoListener && !hasClicked) {
                            ADLogHelper.d("穿山甲全屏视频被点击，记录本次点击行为");
                            hasClicked = true;
                            fullScreenVideoListener.onAdClicked(mConfig);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // After the close callback, a fresh preload is started with
                        // mPreLoadADListener, so each closed ad schedules the next preload.
                        ADLogHelper.i("穿山甲全屏视频点击关闭");
                        if (null != fullScreenVideoListener) {
                            fullScreenVideoListener.onAdClose(mConfig);
                        }

                        // 预加载下一批
                        preLoadFullScreenVideo(mPreLoadADListener);
                    }

                    @Override
                    public void onVideoComplete() {
                        ADLogHelper.i("穿山甲全屏视频播放完成");
                        if (null != fullScreenVideoListener) {
                            fullScreenVideoListener.onAdPlayComplete(mConfig);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        ADLogHelper.i("穿山甲全屏视频播放中途退出");
                        if (null != fullScreenVideoListener) {
                            fullScreenVideoListener.onAdPlaySkip(mConfig);
                        }
                    }
                });
                // Set only after the ad is stored and its listener bound, so loadFullScreenVideo
                // never sees the flag without a ready ad.
                hasPreLoadVideoAD = true;
                if (null != adPreLoadListener) {
                    adPreLoadListener.onADPerLoadSuccess();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Showing does not wait for caching: loadFullScreenVideo checks only the flag and
                // a non-null ad.
                ADLogHelper.i("预加载穿山甲全屏视频缓存成功");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Failures found here go to onAdFailed with -1 for a missing activity or an empty config value
     * and -2 for an exception. On success the ad shows either at once, when a preload is ready, or
     * after a fresh request.
     */
    @Override
    public void loadFullScreenVideo(ADFullScreenVideoListener adFullScreenVideoListener) {
        ADLogHelper.i("加载穿山甲全屏视频, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();

        // 如果activity不存在，或者已销毁，则回调
        if (null == activity) {
            String msg = "拉取穿山甲全屏视频被终止,当前上下文已被销毁";
            ADLogHelper.e(msg);
            if (null != adFullScreenVideoListener) {
                adFullScreenVideoListener.onAdFailed(mConfig, -1, msg);
            }
            return;
        }

        // 如果AppID|AdID|广告类型不存在，则回调
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (null != adFullScreenVideoListener) {
                adFullScreenVideoListener.onAdFailed(mConfig, -1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        // 重置是否触发点击
        hasClicked = false;
        // The listener is stored before onAdWillLoad and before the preloaded ad shows, so that
        // ad's interaction callbacks already reach it.
        try {
            // 执行加载广告
            this.fullScreenVideoListener = adFullScreenVideoListener;
            if (null != adFullScreenVideoListener) {
                adFullScreenVideoListener.onAdWillLoad(mConfig);
            }

            // 有预加载的广告 && 广告存在，直接显示预加载的广告
            if (hasPreLoadVideoAD && null != ttFullScreenVideoAd) {
                // The flag is cleared before showing, so each preloaded ad is used by at most one
                // load call. The next call requests a new ad unless another preload has succeeded,
                // and the stale field value is not cleared.
                ADLogHelper.d("使用预加载穿山甲全屏视频广告");
                hasPreLoadVideoAD = false;
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
            // 无预加载的广告，加载广告
            else {
                // Without a ready preload, this takes the same init-then-request route as
                // preloading, but reports through the load listener and shows the ad on arrival.
                RunHelper.onBackground(() -> initTTAdForLoad(activity, adFullScreenVideoListener));
            }
        } catch (Exception e) {
            String msg = "穿山甲全屏视频初始化失败: " + e.getLocalizedMessage();
            ADLogHelper.e(msg);
            if (null != adFullScreenVideoListener) {
                adFullScreenVideoListener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    private void initTTAdForLoad(Activity activity, ADFullScreenVideoListener adFullScreenVideoListener) {
        // The result is handled only inside the init callback, mirroring the preload path.
        TTAdManagerHolder.initTTAd(activity, mConfig.appId, (ttAdManager, isSuccess, code, msg) -> {
            requestVideoAd(activity, adFullScreenVideoListener, ttAdManager, isSuccess, code, msg);
        });
    }

    // 请求广告
    private void requestVideoAd(Activity activity, ADFullScreenVideoListener adFullScreenVideoListener, TTAdManager ttAdManager,
                                boolean isSuccess, int code, String msg) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", isSuccess, code, msg));
        // Init failure reaches the caller as onAdFailed with the SDK's code; hasPreLoadVideoAD is
        // left unchanged.
        if (!isSuccess) {
            if (null != adFullScreenVideoListener) {
                adFullScreenVideoListener.onAdFailed(mConfig, code, msg);
            }
            return;
        }
        // 根据设备横竖屏情况设置广告方向：横屏为2，否则为1
        int orientation = activity.getResources().getConfiguration().orientation;

        ttAdNative = ttAdManager.createAdNative(activity);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mConfig.adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Reported only through onAdFailed; a preloaded ad stored in the meantime stays
                // ready for the next call.
                ADLogHelper.e("加载穿山甲全屏视频出错, 加载下一条：code:" + code + ", msg:" + msg);
                if (null != adFullScreenVideoListener) {
                    adFullScreenVideoListener.onAdFailed(mConfig, code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ADLogHelper.i("加载穿山甲全屏视频成功, ADID:" + mConfig.adId);
                if (null != adFullScreenVideoListener) {
                    // onAdLoadSuccess runs before the interaction listener is bound and before the
                    // show is posted.
                    adFullScreenVideoListener.onAdLoadSuccess(mConfig);
                }
                // A preload that succeeded while this request was pending keeps its ad.
                if (!hasPreLoadVideoAD) {
                    ADFullScreenVideoModelOfTT.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                }
                // Unlike the preload listener, this one uses the captured
                // adFullScreenVideoListener, so events go to the caller that requested this
                // particular ad.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        ADLogHelper.i("穿山甲全屏视频播放成功");
                        if (null != adFullScreenVideoListener) {
                            adFullScreenVideoListener.onAdPlaySuccess(mConfig);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ADLogHelper.i("穿山甲全屏视频被点击");
                        // Shares hasClicked with the preload path, which loadFullScreenVideo reset
                        // before this request.
                        if (null != adFullScreenVideoListener && !hasClicked) {
                            ADLogHelper.d("穿山甲全屏视频被点击，记录本次点击行为");
                            hasClicked = true;
                            adFullScreenVideoListener.onAdClicked(mConfig);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Closing a directly loaded ad also chains a new preload through
                        // mPreLoadADListener.
                        ADLogHelper.i("穿山甲全屏视频点击关闭");
                        if (null != adFullScreenVideoListener) {
                            adFullScreenVideoListener.onAdClose(mConfig);
                        }

                        // 预加载下一批
                        preLoadFullScreenVideo(mPreLoadADListener);
                    }

                    @Override
                    public void onVideoComplete() {
                        ADLogHelper.i("穿山甲全屏视频播放完成");
                        if (null != adFullScreenVideoListener) {
                            adFullScreenVideoListener.onAdPlayComplete(mConfig);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        ADLogHelper.i("穿山甲全屏视频播放中途退出");
                        if (null != adFullScreenVideoListener) {
                            adFullScreenVideoListener.onAdPlaySkip(mConfig);
                        }
                    }
                });
                // Showing is posted through RunHelper.onUi, passing this request's ad explicitly,
                // instead of calling show inside the SDK's load callback.
                RunHelper.onUi(() -> showVideoAd(ttFullScreenVideoAd, activity));
            }

            // Shows the ad this request loaded, not whatever the outer field holds when the posted
            // task runs.
            private void showVideoAd(TTFullScreenVideoAd ttFullScreenVideoAd, Activity activity) {
                // 在获取到广告后展示
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                // The show above does not wait for this callback, which only logs.
                ADLogHelper.i("加载穿山甲全屏视频缓存成功");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

        });
    }

    @Override
    public void destroy(String sceneId) {
    }
}
