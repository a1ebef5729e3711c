/*
 * Checks payment from the game's call through to the channel cashier. A pre-order is made on the
 * library server carrying role data from an earlier report, and the cashier gets that order's id
 * and signature. An unpaid cashier gives code 0 and no report, while a paid one echoes the order
 * to the game and reports it. Orders made before login, with a zero price or with an empty id send
 * nothing at all.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.core.proxy.plugin.PluginTestBase;
import com.synono.stub.server.LibraryRoutes;
import com.synono.stub.server.StubServer;
import com.synono.stub.server.VivoAccountRoutes;
import com.synono.stub.server.VivoOrderRoutes;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayPluginTest extends PluginTestBase {

    private void pay() {
        // Order id o1, price 6, product p1 named Gem, extra x and a notify URL; the paid test
        // expects these echoed back.
        activity.payJYSDK("o1", 6f, "p1", "Gem", "x", "http://n");
        waitFor(() -> !unity("OnJYSDKPay").isEmpty());
    }

    @Test
    public void unpaidCashierGivesCodeZero() {
        launchAndLogin();
        // The created-role report supplies the uid, role and server fields that the pre-order
        // carries.
        activity.BIRoleCreated("{\"user_id\":\"u9\",\"server_id\":\"s1\",\"role_id\":\"r7\",\"role_name\":\"Hero\",\"role_level\":4}");
        pay();
        assertEquals(0, last("OnJYSDKPay").getIntValue("code"));
        StubServer.Request order = server.requests(LibraryRoutes.PRE_ORDERS).get(0);
        // A price of 6f is sent as 6.0 in the pre-order.
        assertEquals("o1 6.0 Gem u9 r7 Hero 4 s1", String.join(" ", order.param("cp_order_no"), order.param("amount"),
                order.param("product_name"), order.param("uid"), order.param("role_id"), order.param("role_name"),
                order.param("role_level"), order.param("server_id")));
        StubServer.Request cashier = server.requests(VivoAccountRoutes.CASHIER).get(0);
        // The cashier's cpOrderNumber is the id issued by the library server, so this lookup ties
        // the two requests together.
        JSONObject issued = LibraryRoutes.order(cashier.param("cpOrderNumber"));
        assertEquals("o1", issued.getString("cp_order_no"));
        // The cashier amount is 6 × 100 = 600, and its signature is the one the library order
        // returned.
        assertEquals("600 105512345 " + issued.getString("signature"),
                cashier.param("orderAmount") + " " + cashier.param("appId") + " " + cashier.param("signature"));
        // openid and token carry the channel's ids, while extuid carries the SDK's own open id.
        assertEquals(VivoAccountRoutes.VIVO_OPEN_ID + " " + VivoAccountRoutes.OPEN_ID + " " + VivoAccountRoutes.VIVO_TOKEN,
                cashier.param("openid") + " " + cashier.param("extuid") + " " + cashier.param("token"));
        assertTrue(server.requests(VivoOrderRoutes.REPORT).isEmpty());
    }

    @Test
    public void paidCashierGivesTheOrder() {
        launchAndLogin();
        // From here on, the stub cashier answers as paid.
        VivoAccountRoutes.setCashierPaid(true);
        pay();
        JSONObject paid = last("OnJYSDKPay");
        assertEquals("1 o1 6.0 p1 Gem x http://n", String.join(" ", paid.getString("code"), paid.getString("orderId"),
                paid.getString("price"), paid.getString("productId"), paid.getString("productName"),
                paid.getString("extra"), paid.getString("notifyUrl")));
        waitFor(() -> !server.requests(VivoOrderRoutes.REPORT).isEmpty());
        // The report uses the channel order number, not the game's o1.
        assertEquals("VO105512345-1", server.requests(VivoOrderRoutes.REPORT).get(0).param("orderNumber"));
    }

    @Test
    public void ordersTheCodeRefusesSendNothing() {
        launchAndInit();
        // This pay comes before login and is dropped.
        activity.payJYSDK("o1", 6f, "p1", "Gem", "x", "http://n");
        advance(1000);
        activity.loginJYSDK();
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
        // A zero price is refused.
        activity.payJYSDK("o2", 0f, "p1", "Gem", "x", "http://n");
        // An empty order id is refused.
        activity.payJYSDK("", 6f, "p1", "Gem", "x", "http://n");
        advance(1000);
        // None of the three orders reaches the game or the server.
        assertTrue(unity("OnJYSDKPay").isEmpty());
        assertTrue(server.requests(LibraryRoutes.PRE_ORDERS).isEmpty());
    }
}
