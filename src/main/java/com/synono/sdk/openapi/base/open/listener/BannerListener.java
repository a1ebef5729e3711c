package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: Banner广告
 */
public interface BannerListener {

    void onError(int code, String message);

    void onShow();

    void onClick();

    void onClose();
}
