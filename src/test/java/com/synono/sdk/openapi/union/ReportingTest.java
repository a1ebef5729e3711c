/*
 * Checks what the SDK reports to the stub log server: the two helpers filter the recorded
 * log-report requests by their type parameter and look for an event name among the event entries.
 * One test switches ad reporting on for app 10001, then walks through init, a first login, a
 * cancelled payment and tracked events, asserting the fields of each request. The other test
 * leaves reporting off and expects the tracker to refuse.
 */
package com.synono.sdk.openapi.union;

import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.constants.EventConstants;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.stub.server.ReportRoutes;
import com.synono.stub.server.SdkRoutes;
import com.synono.stub.server.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportingTest extends HostTestBase {

    /**
     * Keeps the log-report requests whose type parameter equals the given type, in the order the
     * server recorded them; gives an empty list if none match.
     */
    private List<StubServer.Request> logs(String type) {
        List<StubServer.Request> list = new ArrayList<>();
        for (StubServer.Request request : server.requests(ReportRoutes.LOG_REPORT)) {
            if (type.equals(request.param("type"))) {
                list.add(request);
            }
        }
        return list;
    }

    private boolean event(String name) {
        return logs("event").stream().anyMatch(r -> name.equals(r.param("event_type")));
    }

    @Test
    public void resultsAndEventsReachTheLogServerWithTheirFields() {
        // Set before launch so the app config served at init carries it; the second test leaves it
        // unset and sees the tracker send nothing.
        SdkRoutes.app("10001").put("adx_report_method", 1);
        launchAndInit();
        UnionSdkManager sdk = UnionSdkManager.getInstance();
        // reportInitInfo is called by hand here; the wait below needs the activate request,
        // exactly one init log and the sdk_init event, all three together.
        sdk.globalListenerProxy.reportInitInfo(application());
        waitFor(() -> !server.requests(ReportRoutes.ACTIVATE).isEmpty() && logs("init").size() == 1 && event("sdk_init"));
        StubServer.Request activate = server.requests(ReportRoutes.ACTIVATE).get(0);
        assertEquals("1.3.3", activate.param("ver"));
        assertFalse(activate.param("uuid").isEmpty());
        StubServer.Request init = logs("init").get(0);
        assertEquals("1000", init.param("status"));
        assertEquals("10001", init.param("pid"));
        // The sign is the MD5 of pid, salt and the request's own t parameter, so the expected
        // value is rebuilt from t; for t 1700 the hashed text would be "10001YOUR_SIGN_SALT1700".
        assertEquals(MD5Utils.getMD5Str("10001YOUR_SIGN_SALT" + init.param("t")), init.param("sign"));
        waitFor(() -> !server.requests(ReportRoutes.AD_LOG).isEmpty());
        assertEquals("2", server.requests(ReportRoutes.AD_LOG).get(0).param("code"));

        // what the user and pay plugins hand back: a first login (a new account) and a cancelled payment
        sdk.onLoginSuccess(UserInfo.Builder.create().setUserId("u7").setLoginTimes(1).build());
        sdk.onPayCancel(PayInfo.Builder.create().setOrderId("o9").setPrice(6f).setProductName("Gem").build());
        waitFor(() -> logs("login").size() == 1 && logs("pay").size() == 1 && server.requests(ReportRoutes.AD_TRACK).size() == 1);
        assertEquals("1000", logs("login").get(0).param("status"));
        assertEquals("u7", logs("login").get(0).param("user_id"));
        StubServer.Request pay = logs("pay").get(0);
        // The four fields are joined with spaces so one assertion shows them all; 3002 is the
        // status the cancelled payment is logged with.
        assertEquals("3002 o9 Gem 6.0", pay.param("status") + " " + pay.param("orderId") + " " + pay.param("productName") + " " + pay.param("price"));
        StubServer.Request register = server.requests(ReportRoutes.AD_TRACK).get(0);
        assertEquals(EventConstants.EVENT_OF_REGISTER + " u7", register.param("event_type") + " " + register.param("user_id"));

        // a purchase event carries its order; an event without a name is dropped
        List<Boolean> results = new ArrayList<>();
        PayInfo order = PayInfo.Builder.create().setOrderId("o1").setPrice(1f).setProductName("Gem").build();
        // Only the named call reaches the server: the tracker's unnamed call reports false, and
        // the manager's unnamed call has added nothing when the results are checked. So the
        // results read [false, true] and the ad-track requests grow from 1 to 2.
        sdk.trackerProxy.submitEvent("", order, results::add);
        sdk.trackerProxy.submitEvent(EventConstants.EVENT_OF_PURCHASE, order, results::add);
        sdk.submitEvent("", order, results::add);
        waitFor(() -> results.size() == 2);
        assertEquals("[false, true]", results.toString());
        assertEquals(2, server.requests(ReportRoutes.AD_TRACK).size());
        assertEquals("o1", server.requests(ReportRoutes.AD_TRACK).get(1).param("orderId"));
    }

    @Test
    public void trackerSendsNothingWhenTheSdkDoesNotReport() {
        launchAndInit();
        List<Boolean> results = new ArrayList<>();
        PayInfo order = PayInfo.Builder.create().setOrderId("o1").setPrice(1f).setProductName("Gem").build();
        // Without adx_report_method the purchase is refused at once: false is already in the list
        // with no wait, and no request is made.
        UnionSdkManager.getInstance().trackerProxy.submitEvent(EventConstants.EVENT_OF_PURCHASE, order, results::add);
        assertEquals("[false]", results.toString());
        assertTrue(server.requests(ReportRoutes.AD_TRACK).isEmpty());
    }
}
