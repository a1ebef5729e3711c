package com.synono.sdk.core.channel.vivo.union;

/**
 * vivo渠道sdk 支付结果回调接口
 */
public interface PayCallback {
    /**
     * @param code 回调
     * @param result 结果
     */
    void onVivoPayResult(int code, OrderResultInfo result);
}
