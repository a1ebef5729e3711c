/*
 * Banner events for one load attempt, each carrying the ADOnlineConfig that attempt used. They
 * cover loading, showing, template render, click, close and the download-to-install sequence. In
 * ADBannerModelOfTT, context, config and request errors all arrive as onAdFailed.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 横幅广告平台回调，onAdFailed 表示换下一个平台重试
 */
public interface ADBannerListener {
    void onAdWillLoad(ADOnlineConfig config);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdShowSuccess(ADOnlineConfig config);

    void onAdRenderSuccess(ADOnlineConfig config);

    void onAdRenderFailed(ADOnlineConfig config, int code, String msg);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);

    void onAdStartDownload(ADOnlineConfig config);

    void onAdDownloadFinished(ADOnlineConfig config);

    void onAdDownloadFailed(ADOnlineConfig config);

    void onAdInstalled(ADOnlineConfig config);
}
