package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 订单日志
 */
public interface PayLogListener {

    /**
     * @param payType         支付类型
     * @param payResultCode   支付结果码
     * @param productCode     商品ID
     * @param productPrice    商品价格
     * @param productQuantity 商品数量
     * @param orderID         订单ID
     * @param ext             扩展字段("count":1,购买数量，当前支付行为对应订单的购买数量)
     */
    void sendPayLog(int payType, String payResultCode, String productCode, double productPrice, int productQuantity, int orderID, String ext);
}
