/*
 * Contract for payment: initPay receives the Application, then pay takes an Activity and a
 * PayOrderData and reports through a PayListener.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;

import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.listener.PayListener;

/**
 * 创建描述: 支付
 */
public interface PayBaseProxy {

    void initPay(Application application);

    void pay(Activity activity, PayOrderData payOrderData, PayListener listener);
}
