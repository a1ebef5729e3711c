package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 插屏广告
 */
public interface InteractionExpressListener {

    void onError(int code, String message);

    void onShow();

    void onClick();

    void onClose();
}
