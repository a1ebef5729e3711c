/*
 * Plain fields written by PayResultBuilder and read by getters; getToken and getOrderId both
 * return orderNumber, and cpOrderNumber and amount have no getters.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The outcome of a pay order: result code (0 paid, -1 cancelled, other failed), the platform's
 * order number (token), the game's order number (cpt) and the amount.
 */
public class OrderResultInfo {
    public int result;
    public String orderNumber;
    public String cpOrderNumber;
    public String amount;

    public int getResult() {
        return result;
    }

    public String getToken() {
        return orderNumber;
    }

    public String getOrderId() {
        return orderNumber;
    }

    @Override
    public String toString() {
        return "{result=" + result + ", orderNumber=" + orderNumber + ", cpOrderNumber=" + cpOrderNumber + ", amount=" + amount + "}";
    }

    /**
     * Each call sets one field of a single PayResult and returns the builder, so calls chain, and
     * build returns that same instance every time. Token and order number are aliases of one
     * field, as are cpt and cp order number.
     */
    public static class PayResultBuilder {
        private final PayResult info = new PayResult();

        public PayResultBuilder setToken(String token) {
            info.orderNumber = token;
            return this;
        }

        public PayResultBuilder setOrderNumber(String orderNumber) {
            return setToken(orderNumber);
        }

        public PayResultBuilder setCpt(String cpt) {
            info.cpOrderNumber = cpt;
            return this;
        }

        public PayResultBuilder setCpOrderNumber(String cpOrderNumber) {
            return setCpt(cpOrderNumber);
        }

        public PayResultBuilder setAmount(String amount) {
            info.amount = amount;
            return this;
        }

        public PayResultBuilder setResult(int result) {
            info.result = result;
            return this;
        }

        public PayResultBuilder setResult(String result) {
            // The current result, 0 unless set earlier, is passed to AppInfoUtil.getInt as the
            // fallback value.
            return setResult(AppInfoUtil.getInt(result, info.result));
        }

        public PayResult build() {
            return info;
        }
    }
}
