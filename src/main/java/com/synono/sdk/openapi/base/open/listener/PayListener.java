package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.PayInfo;

/**
 * 创建描述: 支付
 */
public interface PayListener {

    void onPaySuccess(PayInfo payInfo);

    void onPayFailure(PayInfo payInfo, int code, String message);

    void onPayCancel(PayInfo payInfo);

    void onPayViewDismiss(PayInfo payInfo);
}
