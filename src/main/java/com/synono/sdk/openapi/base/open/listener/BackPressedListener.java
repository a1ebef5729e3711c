package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 返回键
 */
public interface BackPressedListener {

    void handleBackPressed(boolean handled);
}
