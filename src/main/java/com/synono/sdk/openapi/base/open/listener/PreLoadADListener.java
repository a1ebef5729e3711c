package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 广告预加载
 */
public interface PreLoadADListener {

    void onPreWillLoad();

    void onPreError(int code, String message);

    void onPerLoadSuccess();

    void onPerLoadFailure(int code, String message);

    void onError(int code, String message);
}
