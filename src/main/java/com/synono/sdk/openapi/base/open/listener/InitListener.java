package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 初始化
 */
public interface InitListener {

    void onInitSuccess();

    void onInitFailure(int code, String message);
}
