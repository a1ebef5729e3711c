/*
 * Command handler with code 30005. On a result, it reads the "orderList" parameter and hands it to
 * the PluginManager singleton's updateOrderList.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.text.TextUtils;

public class OrderQueryCallback extends BaseCommand {
    public static final String TAG = "QueryOrderCallback";
    public static final String ORDER_LIST_KEY = "orderList";

    public OrderQueryCallback() {
        super(30005);
    }

    @Override
    public void onResult(Context context, boolean success) {
        // The success flag is not checked; only whether the parameter is present decides the
        // outcome.
        String queryOrders = getParam(ORDER_LIST_KEY);
        // A missing or empty list leaves the stored orders untouched.
        if (TextUtils.isEmpty(queryOrders)) {
            return;
        }
        PluginManager.getInstance().updateOrderList(queryOrders);
    }

    @Override
    public void onError(Context context, String error) {
        super.onError(context, error);
    }
}
