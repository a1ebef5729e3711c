/*
 * Splash events for one attempt, each with its ADOnlineConfig. They cover will-load, retryable
 * failure, load result, shown, skipped, time over, clicked and closed.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 开屏广告平台回调，onAdFailed 表示换下一个平台重试
 */
public interface ADSplashListener {
    void onAdWillLoad(ADOnlineConfig config);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdShowSuccess(ADOnlineConfig config);

    void onAdSkip(ADOnlineConfig config);

    void onAdTimeOver(ADOnlineConfig config);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);
}
