/*
 * Immutable payment result assembled through the nested Builder. The setters fill the builder's
 * fields, and build copies them into a new PayInfo whose getters only read. Its fields match
 * PayOrderData, the order data the game passes to pay, plus payType.
 */
package com.synono.sdk.openapi.base.open.bean;

/**
 * 创建描述: 支付结果信息
 */
public class PayInfo {
    private final String orderId;
    /**
     * A float price, so a value such as 0.1 is stored as the nearest binary float and printed in
     * that form by toString.
     */
    private final float price;
    private final String productId;
    private final String productName;
    private final String extra;
    private final String notify_url;
    private int payType;

    /**
     * Copies each field from the builder; values set on the builder afterwards do not reach this
     * instance.
     */
    private PayInfo(Builder builder) {
        this.orderId = builder.orderId;
        this.price = builder.price;
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.extra = builder.extra;
        this.notify_url = builder.notify_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtra() {
        return extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public int getPayType() {
        return payType;
    }

    @Override
    public String toString() {
        // Prints every field, including extra and notify_url, on one line.
        return "PayInfo{orderId='" + orderId + "', price=" + price + ", productId='" + productId
                + "', productName='" + productName + "', extra='" + extra + "', notify_url='" + notify_url
                + "', payType=" + payType + "}";
    }

    public static class Builder {
        private String orderId;
        private float price;
        private String productId;
        private String productName;
        private String extra;
        private String notify_url;

        /**
         * Each create call returns a fresh builder whose strings are null and whose price is 0
         * until set.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setPrice(float price) {
            this.price = price;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setNotify_url(String notify_url) {
            this.notify_url = notify_url;
            return this;
        }

        public PayInfo build() {
            return new PayInfo(this);
        }
    }
}
