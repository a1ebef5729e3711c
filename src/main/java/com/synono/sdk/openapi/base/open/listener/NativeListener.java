package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 原生自渲染广告
 */
public interface NativeListener {

    void onError(int code, String message);
}
