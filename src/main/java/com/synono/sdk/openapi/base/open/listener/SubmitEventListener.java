package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 事件上报
 */
public interface SubmitEventListener {

    void onResult(boolean success);
}
