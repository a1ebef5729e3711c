package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.OrderInfo;

import java.util.List;

/**
 * 创建描述: 获取订单信息列表
 */
public interface GetOrderInfoListListener {

    /**
     * 成功
     * @param orderInfoList 订单信息列表
     */
    void onSuccess(List<OrderInfo> orderInfoList);

    /**
     * 异常
     * @param throwable 异常信息
     */
    void onFailure(Throwable throwable);
}
