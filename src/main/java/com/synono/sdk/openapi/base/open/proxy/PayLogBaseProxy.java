/*
 * Contract for handing a PayLogListener to the implementation.
 */
package com.synono.sdk.openapi.base.open.proxy;

import com.synono.sdk.openapi.base.open.listener.PayLogListener;

/**
 * 创建描述: 支付日志注入
 */
public interface PayLogBaseProxy {

    void onPayLogListener(PayLogListener listener);
}
