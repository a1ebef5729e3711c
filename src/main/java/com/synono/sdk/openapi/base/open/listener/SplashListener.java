package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 开屏广告
 */
public interface SplashListener {

    void onError(int code, String message);

    void onLoadSuccess();

    void onSkip();

    void onTimeOver();

    void onClick();

    void onClose();
}
