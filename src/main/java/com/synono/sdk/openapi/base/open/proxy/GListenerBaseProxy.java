/*
 * Contract for handing an SDKGlobalListener to the implementation.
 */
package com.synono.sdk.openapi.base.open.proxy;

import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;

/**
 * 创建描述: 全局回调注入
 */
public interface GListenerBaseProxy {

    void onSDKGlobalListener(SDKGlobalListener listener);
}
