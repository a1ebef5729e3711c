package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 全屏视频
 */
public interface FullScreenVideoListener {

    void onError(int code, String message);

    void onComplete();

    void onSkip();

    void onClick();

    void onClose();
}
