package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 原生模板广告
 */
public interface NativeExpressListener {

    void onError(int code, String message);

    void onShow();

    void onClick();

    void onClose();
}
