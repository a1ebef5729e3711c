package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 应用闪屏
 */
public interface AppSplashListener {

    void onSplashStart();

    void onSplashEnd();
}
