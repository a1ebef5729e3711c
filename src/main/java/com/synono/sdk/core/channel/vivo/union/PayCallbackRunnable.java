/*
 * Wraps a raw pay result string in a PayResult and reports it to PluginManager, choosing a
 * notifyPayResult overload by outcome: success, result code 6001, or any other code.
 */
package com.synono.sdk.core.channel.vivo.union;

public class PayCallbackRunnable implements Runnable {
    public final SinglePayCallbackImpl owner;
    public final String payResult;
    public final boolean success;
    public final String resultCode;

    public PayCallbackRunnable(SinglePayCallbackImpl owner, String payResult, boolean success, String resultCode) {
        this.owner = owner;
        this.payResult = payResult;
        this.success = success;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        PayResult payResult = new PayResult.PayResultBuilder().setResult(this.payResult).build();
        if (this.success) {
            PluginManager.getInstance().notifyPayResult(payResult, false);
        } else if ("6001".equals(this.resultCode)) {
            PluginManager.getInstance().notifyPayResult(payResult, false, false);
        } else {
            PluginManager.getInstance().notifyPayResult(payResult, this.resultCode, false);
        }
    }
}
