/*
 * Saves, deletes and lists OrderInfo records under BaseModel's order_info type. Null orders are
 * ignored, and the list call reports either BaseModel's result or the exception it threw.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.listener.GetOrderInfoListListener;
import com.synono.sdk.openapi.base.open.model.OrderInfo;

/**
 * The orders the pay and tracker proxies sync, kept in the SDK's database.
 */
public class OrderInfoStore {
    private static final String TYPE = "order_info";

    public static void updateOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // No key is passed, unlike UserInfoStore, which keys users by id.
            BaseModel.save(TYPE, null, orderInfo);
        }
    }

    public static void deleteOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            BaseModel.delete(TYPE, null, orderInfo);
        }
    }

    public static void getOrderInfoList(GetOrderInfoListListener listener) {
        try {
            listener.onSuccess(BaseModel.findAll(TYPE, OrderInfo.class));
        } catch (Exception e) {
            listener.onFailure(e);
        }
    }
}
