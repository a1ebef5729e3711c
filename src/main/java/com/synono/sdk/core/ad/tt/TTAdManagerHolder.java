/*
 * Initializes the SDK and gives callers its TTAdManager through TTAdInitListener. The static sInit
 * flag records a successful init, and while it is set initTTAd answers at once without
 * initializing again. Otherwise initTTAd calls TTAdSdk.init with the settings from buildConfig and
 * updates sInit from the result. A failure leaves sInit false, so the next call tries again.
 */
package com.synono.sdk.core.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.helper.AppHelper;
import com.synono.sdk.core.ad.helper.RunHelper;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Static, so the result is shared by every caller; it is written only by the init callbacks.
     */
    public static boolean sInit;

    /**
     * 初始化穿山甲广告
     */
    public static void initTTAd(final Context context, final String appId, final TTAdInitListener adInitListener) {
        // The fast path reports success with code 0 on the caller's thread, before initTTAd
        // returns.
        if (sInit) {
            if (adInitListener != null) {
                adInitListener.onAdInitComplete(getTTAdManager(), true, 0, "tt ad init success");
            }
            return;
        }
        // Init is started through RunHelper.onUi, and the listener is called from the SDK callback
        // rather than from here.
        RunHelper.onUi(() -> TTAdSdk.init(context, buildConfig(context, appId), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                ADLogHelper.d("头条广告初始化成功");
                sInit = true;
                if (adInitListener != null) {
                    adInitListener.onAdInitComplete(getTTAdManager(), true, 0, "tt ad init success");
                }
            }

            @Override
            public void fail(int code, String msg) {
                ADLogHelper.d(String.format("头条广告初始化失败：[code：%s | msg：%s]", code, msg));
                sInit = false;
                if (adInitListener != null) {
                    // The manager is passed even on failure; callers such as onTtInitComplete
                    // check success before using it.
                    adInitListener.onAdInitComplete(getTTAdManager(), false, code, msg);
                }
            }
        }));
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The config the SDK is started with, under the given app id.
     */
    public static TTAdConfig buildConfig(Context context, final String appId) {
        // The app name comes from AppHelper, and the appId is the one the caller passed to
        // initTTAd.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(AppHelper.getApplicationName(context))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //是否打开调试日志
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
    }

    /**
     * One callback serves both outcomes: code 0 with a fixed message on success, and the SDK's
     * code and message on failure.
     */
    public interface TTAdInitListener {
        void onAdInitComplete(TTAdManager ttAdManager, boolean success, int code, String msg);
    }
}
