/*
 * Binder stub that receives a single-pay result and posts it as a PayCallbackRunnable to the
 * service's Handler, so PluginManager is notified on that handler's thread, not on the binder
 * thread.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * 支付回调
 */
public class SinglePayCallbackImpl extends ISinglePayCallBack.Stub {
    public final PluginServiceImpl service;

    public SinglePayCallbackImpl(PluginServiceImpl pluginServiceImpl) {
        this.service = pluginServiceImpl;
    }

    @Override
    public void onSinglePayResult(String payResult, boolean success, String resultCode, String result_info, String orderAmount) {
        Logger.debug("SdkToApkInvoker", "Compat Signle Pay Callback: payResult, t = " + payResult + ", result_code = " + resultCode);
        // result_info and orderAmount are dropped; only payResult, success and resultCode reach
        // the runnable.
        PluginServiceImpl.getHandler(this.service).post(new PayCallbackRunnable(this, payResult, success, resultCode));
    }
}
