/*
 * Full-screen video events for one attempt, each with its ADOnlineConfig. They cover loading, play
 * start and failure, completion, skip, click and close. Unlike the reward listener, there are no
 * reward or download events.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 全屏视频广告平台回调，onAdFailed 表示换下一个平台重试
 */
public interface ADFullScreenVideoListener {
    void onAdWillLoad(ADOnlineConfig config);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdPlaySuccess(ADOnlineConfig config);

    void onAdPlayFail(ADOnlineConfig config, int code, String msg);

    void onAdPlayComplete(ADOnlineConfig config);

    void onAdPlaySkip(ADOnlineConfig config);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);
}
