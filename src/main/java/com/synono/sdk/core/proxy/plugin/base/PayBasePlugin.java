/*
 * Caches pay state and reports finished orders through VivoUnionHelper. pay stores the activity
 * and order data and builds payInfo from them, so payInfo stays null until pay gets non-null order
 * data. Batches of order results reach mMissOrderEventHandler, which logs them and passes them to
 * checkOrder, where each entry is reported with true; completeOrder reports a single order with
 * false.
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Activity;

import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.channel.vivo.union.OrderResultHandler;
import com.synono.sdk.core.channel.vivo.union.OrderResultInfo;
import com.synono.sdk.core.proxy.plugin.vivo.helper.VivoUnionHelper;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.PayLogListener;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayLogBaseProxy;

import java.util.List;

/**
 * 支付基础插件
 */
public abstract class PayBasePlugin implements PayBaseProxy, PayLogBaseProxy {

    public Activity activity;
    public PayInfo payInfo;
    public PayOrderData payOrderData;
    public PayLogListener payLogListener;

    /**
     * The batch arrives as a raw List and is handed to checkOrder, which treats its elements as
     * OrderResultInfo without any check.
     */
    public OrderResultHandler mMissOrderEventHandler = new OrderResultHandler() {
        @Override
        public void process(List orderResultInfos) {
            PlatformLogHelper.i("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);
        }
    };

    /**
     * 核对订单
     */
    private void checkOrder(List<OrderResultInfo> orderResultInfos) {
        // A null or empty batch reports nothing, and null entries are skipped, so a batch of three
        // with one null gives two reports.
        if (orderResultInfos == null || orderResultInfos.isEmpty()) return;
        for (OrderResultInfo info : orderResultInfos) {
            if (info == null) continue;
            VivoUnionHelper.reportOrderComplete(info.getOrderId(), true);
        }
    }

    /**
     * 完成订单
     */
    public void completeOrder(OrderResultInfo info) {
        // A null info is ignored; otherwise its order id is reported with false, where checkOrder
        // passes true.
        if (info == null) return;
        VivoUnionHelper.reportOrderComplete(info.getOrderId(), false);
    }

    @Override
    public void onPayLogListener(PayLogListener payLogListener) {
        this.payLogListener = payLogListener;
    }

    @Override
    public void pay(Activity activity, PayOrderData payOrderData, PayListener listener) {
        // A null activity keeps the one from an earlier call rather than clearing it.
        if (activity != null) {
            this.activity = activity;
        }
        // A null order likewise leaves payOrderData and payInfo from the previous call as they
        // were; non-null data replaces both, with payInfo copying the order id, price, product id,
        // product name, extra and notify URL.
        if (payOrderData != null) {
            this.payOrderData = payOrderData;
            payInfo = PayInfo.Builder.create()
                    .setOrderId(payOrderData.getOrderId())
                    .setPrice(payOrderData.getPrice())
                    .setProductId(payOrderData.getProductId())
                    .setProductName(payOrderData.getProductName())
                    .setExtra(payOrderData.getExtra())
                    .setNotify_url(payOrderData.getNotify_url())
                    .build();
        }
    }
}
