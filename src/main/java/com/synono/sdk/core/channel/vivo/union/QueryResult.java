/*
 * ParseResult from an order query that carries the order id and the pay status as plain strings,
 * with accessors that do no validation.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * 查询订单返回
 */
public class QueryResult extends ParseResult {
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 支付状态
     */
    public String payStatus;

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPayStatus() {
        return this.payStatus;
    }
}
