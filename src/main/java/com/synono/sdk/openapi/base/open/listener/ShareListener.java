package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 分享
 */
public interface ShareListener {

    void onShareSuccess();

    void onShareFailure(int code, String message);

    void onShareCancel();
}
