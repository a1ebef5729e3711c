package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 订单日志
 */
public interface PayLogListener {

    /**
     * @param payType         支付类型
     * @param orderId         订单ID
     * @param productName     商品名称
     * @param productPrice    商品价格
     * @param productQuantity 商品数量
     * @param payStatus       订单状态
     * @param msg             失败原因，成功时为空
     */
    void sendPayLog(int payType, String orderId, String productName, double productPrice, int productQuantity, int payStatus, String msg);
}
