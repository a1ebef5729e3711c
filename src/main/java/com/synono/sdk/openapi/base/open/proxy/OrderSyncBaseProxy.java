/*
 * Contract for handing an OrderSyncListener to the implementation.
 */
package com.synono.sdk.openapi.base.open.proxy;

import com.synono.sdk.openapi.base.open.listener.OrderSyncListener;

/**
 * 创建描述: 订单信息同步注入
 */
public interface OrderSyncBaseProxy {

    void onOrderSyncListener(OrderSyncListener listener);
}
