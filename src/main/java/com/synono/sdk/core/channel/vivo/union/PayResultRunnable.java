/*
 * Reports a pay outcome to PluginManager without a PayResult object, using the same three-way
 * split on success, code 6001 and any other code as PayCallbackRunnable.
 */
package com.synono.sdk.core.channel.vivo.union;

public class PayResultRunnable implements Runnable {
    public final PayContext payContext;

    public final boolean success;

    public final String resultCode;

    public PayResultRunnable(final PayContext payContext, final boolean success, final String resultCode) {
        this.payContext = payContext;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (this.success) {
            // null is passed where PayCallbackRunnable passes the PayResult it built.
            PluginManager.getInstance().notifyPayResult(null, false);
        } else if ("6001".equals(this.resultCode)) {
            PluginManager.getInstance().notifyPayResult(null, false, false);
        } else {
            PluginManager.getInstance().notifyPayResult(null, this.resultCode, false);
        }
    }
}
