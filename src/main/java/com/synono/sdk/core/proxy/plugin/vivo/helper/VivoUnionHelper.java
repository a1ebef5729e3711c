/*
 * Routes missed-order queries and completion reports for the vivo channel through one shared
 * ReOrderHelper. Each call checks SwitchPolicyManager's H5 switch to pick which helper method to
 * use. registerMissOrderEventHandler must run first; until it does, both the query and the report
 * return without doing anything. The H5 calls also pass the channel config value stored under
 * vivo_appId, which is read again on every call.
 */
package com.synono.sdk.core.proxy.plugin.vivo.helper;

import android.content.Context;

import com.synono.sdk.core.channel.vivo.union.OrderResultHandler;
import com.synono.sdk.core.channel.vivo.union.ReOrderHelper;
import com.synono.sdk.core.channel.vivo.union.SwitchPolicyManager;
import com.synono.sdk.openapi.base.open.helper.SDKChannelConfigHelper;

import java.util.Collections;

/**
 * Missed-order (掉单) handling over the vivo client's ReOrderHelper: the query asks for orders paid
 * but not yet reported, which come back through the registered handler; completion reports orders
 * as delivered. On the H5 path both go over HTTP, on the APK path to the companion app.
 */
public class VivoUnionHelper {

    /**
     * Set only by registerMissOrderEventHandler; registering again replaces the helper and the
     * handler it was built with.
     */
    private static ReOrderHelper reOrderHelper;

    /** 注册掉单事件处理 */
    public static void registerMissOrderEventHandler(Context context, OrderResultHandler handler) {
        // Only the application context is passed, so the helper kept in this static field holds no
        // Activity.
        reOrderHelper = new ReOrderHelper(context.getApplicationContext(), handler);
    }

    /** 查询掉单: the uid is the account the orders belong to. */
    public static void queryMissOrderResult(String uid) {
        if (reOrderHelper == null) return;
        if (SwitchPolicyManager.getInstance().isH5Model()) {
            reOrderHelper.requestAppInfo(uid, appId());
        } else {
            reOrderHelper.requestOrderList();
        }
    }

    /** 上报订单完成: an empty order id reports nothing. */
    public static void reportOrderComplete(String orderId, boolean fromMissOrder) {
        if (reOrderHelper == null) return;
        if (SwitchPolicyManager.getInstance().isH5Model()) {
            // Each report sends a one-element list holding the given id; on both paths, one call
            // covers one order.
            reOrderHelper.submitOrders(Collections.singletonList(orderId), appId());
        } else {
            reOrderHelper.uploadOrders(Collections.singletonList(orderId));
        }
    }

    private static String appId() {
        return SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue("vivo_appId");
    }
}
