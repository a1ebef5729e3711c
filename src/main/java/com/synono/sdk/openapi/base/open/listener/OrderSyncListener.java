package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.OrderInfo;

/**
 * 创建描述: 订单信息列表同步
 */
public interface OrderSyncListener {

    /**
     * 更新订单信息列表
     *
     * @param orderInfo 订单信息 {@link OrderInfo}
     * @see OrderInfo
     */
    void updateOrderInfo(OrderInfo orderInfo);

    /**
     * 删除订单信息列表
     *
     * @param orderInfo 订单信息 {@link OrderInfo}
     * @see OrderInfo
     */
    void deleteOrderInfo(OrderInfo orderInfo);

    /**
     * 获取订单信息列表
     *
     * @param listener 订单信息列表监听事件回调 {@link GetOrderInfoListListener}
     * @see GetOrderInfoListListener
     */
    void getOrderInfoList(GetOrderInfoListListener listener);
}
