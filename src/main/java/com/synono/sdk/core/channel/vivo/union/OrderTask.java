/*
 * Reports one order's outcome to PluginManager using a PayResult that holds only the order number.
 * forceRefresh means success. Otherwise code "6001" means cancelled, and any other code, null
 * included, means failed with that code.
 */
package com.synono.sdk.core.channel.vivo.union;

public class OrderTask implements Runnable {
    public final PayNotifier owner;
    public final String code;
    public final String orderNumber;
    public final boolean forceRefresh;

    /**
     * The argument order differs from the field order: orderNumber and forceRefresh come before
     * code.
     */
    public OrderTask(PayNotifier owner, String orderNumber, boolean forceRefresh, String code) {
        this.owner = owner;
        this.orderNumber = orderNumber;
        this.forceRefresh = forceRefresh;
        this.code = code;
    }

    @Override
    public void run() {
        PayResult result = new PayResult.PayResultBuilder().setOrderNumber(orderNumber).build();
        if (forceRefresh) {
            PluginManager.getInstance().notifyPaySuccess(result, false);
        } else if ("6001".equals(code)) {
            PluginManager.getInstance().notifyPayCancel(result, false, false);
        } else {
            PluginManager.getInstance().notifyPayFailed(result, code, false);
        }
    }
}
