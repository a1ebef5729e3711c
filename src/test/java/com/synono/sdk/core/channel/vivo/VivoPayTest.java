/*
 * Checks the vivo pay flow through RealNameManager.pay after an account login, with the cashier
 * page shown in the overlay activity. Each pay result is recorded as its code, the result and the
 * order id. The test blocks the cashier's answer so the page stays open, closes it, and expects
 * exactly one cancel result.
 */
package com.synono.sdk.core.channel.vivo;

import com.synono.sdk.core.channel.vivo.union.LaunchParams;
import com.synono.sdk.core.channel.vivo.union.OrderResultInfo;
import com.synono.sdk.core.channel.vivo.union.OverlayController;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.stub.server.VivoAccountRoutes;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class VivoPayTest extends VivoTestBase {
    /**
     * One entry per call of the pay callback, in the form "code result orderId".
     */
    private final List<String> results = new ArrayList<>();

    private void pay() {
        LaunchParams order = new LaunchParams.Builder().appId("105512345").cpOrderNo("cp-1").notifyUrl("http://n")
                .price("600").subject("Gem").description("Gem").signature("s").openId(VivoAccountRoutes.OPEN_ID).build();
        // A null order id is recorded as the text "null".
        RealNameManager.pay(activity, order, (code, info) -> results.add(code + " " + info.getResult() + " " + info.getOrderId()));
    }

    @Test
    public void closingTheCashierBeforeItsResultCancels() {
        launchAndInit();
        loginAccount();
        // The cashier route gives no answer, so the page stays open with no pay result until it is
        // closed.
        server.route(VivoAccountRoutes.CASHIER, request -> null);
        pay();
        waitFor(() -> topActivity() instanceof OverlayController);
        topActivity().onBackPressed();
        waitFor(() -> !results.isEmpty());
        // Closing before a result gives code -1, result -1 and no order id.
        assertEquals("-1 -1 null", results.get(0));
        // The close must report exactly once, with no second result following the cancel.
        assertEquals(1, results.size());
    }
}
