package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 打开小程序
 */
public interface OpenMiniProgramListener {

    void onSuccess();

    void onFailure(int code, String message);
}
