/*
 * Parameter with id 30007 that stores an order list under the orderList key; init ignores its
 * arguments, so the value only comes from saveOrderList.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

/**
 * 订单列表
 */
public class OrderListStore extends BaseParam {
    public static final String KEY_ORDER_LIST = "orderList";

    public OrderListStore() {
        super(30007);
    }

    public void saveOrderList(String orderList) {
        putValue(KEY_ORDER_LIST, orderList);
    }

    @Override
    public void init(Context context, String data) {
    }
}
