/*
 * Mutable order request that the game fills with setters and hands to JYSDK.pay, which passes it
 * unchanged to the manager. Unset strings stay null and the price stays 0, and nothing here checks
 * that an order id or product is present.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 游戏下单数据
 */
public class PayOrderData {
    private String orderId;
    /**
     * A float price, so a value such as 0.1 is held only approximately, and arithmetic on it can
     * drift by a tiny fraction.
     */
    private float price;
    private String productId;
    private String productName;
    private String extra;
    private String notify_url;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    @Override
    public String toString() {
        return "PayOrderData{orderId='" + orderId + "', price=" + price + ", productId='" + productId
                + "', productName='" + productName + "', extra='" + extra + "', notify_url='" + notify_url + "'}";
    }
}
