/*
 * Receives a pay-order result: an order number and string map on success, or a code and message on
 * failure.
 */
package com.synono.sdk.channel.library.listener;

import java.util.Map;

/**
 * 创建支付订单监听
 */
public interface PlatformCreatePayOrderListener {

    void onCreatePayOrderSuccess(String orderNo, Map<String, String> data);

    void onCreatePayOrderFailure(int code, String message);
}
