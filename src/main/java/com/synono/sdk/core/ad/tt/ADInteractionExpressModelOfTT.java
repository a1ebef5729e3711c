/*
 * Loads and shows a template-rendered interstitial ad from the TTAdManager SDK, either ahead of
 * time or on demand. Both preLoadInteractionExpressAD and loadInteractionExpress first check the
 * activity and the appId, adId and platform config. They then initialise the SDK on a background
 * thread through TTAdManagerHolder and pass the init outcome to requestInteractionAd, which either
 * reports the failure or requests one ad. A preload stores its ad in ttInteractionAd and sets
 * hasPreLoadAD, and the next load consumes that pair instead of requesting again.
 * showInteractionAd works on the UI thread and opens the dialog only once rendering succeeds.
 */
package com.synono.sdk.core.ad.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.RunHelper;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;

import java.util.List;

/**
 * 穿山甲插屏广告（模板渲染）
 */
public class ADInteractionExpressModelOfTT extends ADInteractionExpressModel {

    /**
     * The last ad obtained; loadInteractionExpress reads it only while hasPreLoadAD is true.
     */
    public TTNativeExpressAd ttInteractionAd;
    /**
     * Limits the listener to one onAdClicked per load; loadInteractionExpress resets it before
     * anything is shown.
     */
    public boolean hasClicked = false;

    /**
     * Failures before the request (no activity, empty config) go to onADPreError, and failures of
     * the request go to onADPerLoadFailure; all of them clear hasPreLoadAD. onADPreWillLoad is
     * sent only after both checks pass.
     */
    @Override
    public void preLoadInteractionExpressAD(ADPreLoadListener listener) {
        ADLogHelper.i("预加载穿山甲插屏广告, ADID:" + mConfig.adId);
        final ADOnlineConfig config = mConfig;
        // A null activity ends the preload at once; the activity is captured because
        // requestInteractionAd needs it after the background hop.
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载穿山甲插屏广告被终止,当前上下文已被销毁");
            hasPreLoadAD = false;
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲插屏广告上下文已被销毁");
            }
            return;
        }
        // All three fields must be non-empty, so an empty platform fails here even though only
        // appId and adId are passed to the SDK.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.adId) || TextUtils.isEmpty(config.platform)) {
            ADLogHelper.e("预加载穿山甲插屏广告失败：穿山甲插屏广告APP_ID/广告位ID配置错误");
            hasPreLoadAD = false;
            if (listener != null) {
                listener.onADPreError(-1, "穿山甲插屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        if (listener != null) {
            listener.onADPreWillLoad();
        }
        // The init callback reaches requestInteractionAd with its success flag, code and message,
        // so an init failure arrives in the onError below just like a load error.
        RunHelper.onBackground(() -> TTAdManagerHolder.initTTAd(activity, config.appId, (ttAdManager, success, code, msg) ->
                requestInteractionAd(activity, config, ttAdManager, success, code, msg, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        ADLogHelper.e("预加载穿山甲插屏广告出错：code:" + code + ", msg:" + msg);
                        hasPreLoadAD = false;
                        if (listener != null) {
                            listener.onADPerLoadFailure(code, msg);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list counts as a failure with code -2, which keeps it
                        // apart from the SDK codes passed through onError.
                        if (ads == null || ads.isEmpty()) {
                            ADLogHelper.e("预加载穿山甲插屏广告加载失败");
                            hasPreLoadAD = false;
                            if (listener != null) {
                                listener.onADPerLoadFailure(-2, "穿山甲插屏广告为空");
                            }
                            return;
                        }
                        ADLogHelper.i("预加载穿山甲插屏广告成功, ADID:" + config.adId);
                        ttInteractionAd = ads.get(0);
                        hasPreLoadAD = true;
                        if (listener != null) {
                            listener.onADPerLoadSuccess();
                        }
                    }
                })));
    }

    /**
     * Shows an interstitial, either consuming a stored preload or requesting a fresh ad. Every
     * failure goes to onAdFailed: -1 for a bad activity or config, -2 for an empty result, and
     * otherwise the SDK's code.
     */
    @Override
    public void loadInteractionExpress(ADInteractionExpressListener listener) {
        ADLogHelper.i("加载穿山甲插屏广告, ADID:" + mConfig.adId);
        final ADOnlineConfig config = mConfig;
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取穿山甲插屏广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(config, -1, "穿山甲插屏广告上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.adId) || TextUtils.isEmpty(config.platform)) {
            if (listener != null) {
                listener.onAdFailed(config, -1, "穿山甲插屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // 每次展示只上报一次点击
        hasClicked = false;
        if (listener != null) {
            listener.onAdWillLoad(config);
        }
        // Clearing hasPreLoadAD makes the stored ad single-use, although ttInteractionAd still
        // references it. This path sends no onAdLoadSuccess.
        if (hasPreLoadAD && ttInteractionAd != null) {
            ADLogHelper.d("使用预加载穿山甲插屏广告");
            hasPreLoadAD = false;
            showInteractionAd(ttInteractionAd, activity, config, listener);
            return;
        }
        RunHelper.onBackground(() -> TTAdManagerHolder.initTTAd(activity, config.appId, (ttAdManager, success, code, msg) ->
                requestInteractionAd(activity, config, ttAdManager, success, code, msg, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        ADLogHelper.e("加载穿山甲插屏广告出错, 加载下一条：code:" + code + ", msg:" + msg);
                        if (listener != null) {
                            listener.onAdFailed(config, code, msg);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            ADLogHelper.e("穿山甲插屏广告加载失败");
                            if (listener != null) {
                                listener.onAdFailed(config, -2, "穿山甲插屏广告为空");
                            }
                            return;
                        }
                        ADLogHelper.i("加载穿山甲插屏广告成功, ADID:" + config.adId);
                        if (listener != null) {
                            listener.onAdLoadSuccess(config);
                        }
                        // A preload that succeeded while this request was pending keeps its ad.
                        if (!hasPreLoadAD) {
                            ttInteractionAd = ads.get(0);
                        }
                        // The fresh ad is shown whether or not it was stored in ttInteractionAd.
                        showInteractionAd(ads.get(0), activity, config, listener);
                    }
                })));
    }

    /**
     * Bridges SDK init to the ad request. When success is false, the listener's onError receives
     * the init code and message. Otherwise it asks for one template interstitial with a 300 by 300
     * accepted express size.
     */
    private void requestInteractionAd(Activity activity, ADOnlineConfig config, TTAdManager ttAdManager, boolean success, int code, String msg,
                                      TTAdNative.NativeExpressAdListener listener) {
        ADLogHelper.d(String.format("头条广告初始化完成：[success：%s | code：%s | msg：%s]", success, code, msg));
        if (!success) {
            listener.onError(code, msg);
            return;
        }
        ttAdManager.createAdNative(activity).loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId(config.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build(), listener);
    }

    /**
     * 渲染成功后以弹窗展示，弹窗关闭即广告关闭
     */
    private void showInteractionAd(TTNativeExpressAd ad, Activity activity, ADOnlineConfig config, ADInteractionExpressListener listener) {
        // The listener is attached before render is called, so no render callback is missed; both
        // steps are posted to the UI thread.
        RunHelper.onUi(() -> {
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    ADLogHelper.i("穿山甲插屏广告点击关闭");
                    if (listener != null) {
                        listener.onAdClose(config);
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    ADLogHelper.i("穿山甲插屏广告被点击");
                    // Later clicks are logged but not forwarded until the next
                    // loadInteractionExpress resets hasClicked.
                    if (listener != null && !hasClicked) {
                        hasClicked = true;
                        listener.onAdClicked(config);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    ADLogHelper.i("穿山甲插屏广告展示成功");
                    if (listener != null) {
                        listener.onAdShowSuccess(config);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    ADLogHelper.e("穿山甲插屏广告渲染失败：code:" + code + ", msg:" + msg);
                    if (listener != null) {
                        listener.onAdRenderFailed(config, code, msg);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ADLogHelper.i("穿山甲插屏广告渲染成功");
                    if (listener != null) {
                        listener.onAdRenderSuccess(config);
                    }
                    // The dialog opens only after a successful render; on a render failure nothing
                    // is shown and the listener gets onAdRenderFailed.
                    ad.showInteractionExpressAd(activity);
                }
            });
            ad.render();
        });
    }

    @Override
    public void destroy(String sceneId) {

    }
}
