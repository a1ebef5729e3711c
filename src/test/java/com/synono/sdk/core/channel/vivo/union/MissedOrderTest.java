/*
 * Checks the recovery that runs at login for orders the stub marks as paid but unreported. Login
 * queries unreported orders for the app id, and each order belonging to the logged-in account is
 * reported exactly once, while another account's orders stay unreported. With nothing pending, the
 * query still runs and no report is sent.
 */
package com.synono.sdk.core.channel.vivo.union;

import com.synono.host.HostTestBase;
import com.synono.stub.server.StubServer;
import com.synono.stub.server.VivoAccountRoutes;
import com.synono.stub.server.VivoOrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MissedOrderTest extends HostTestBase {

    @Test
    public void ordersPaidButNotReportedAreReportedAtLogin() {
        // Two paid orders for the test account and one for a different id, which must be left
        // alone.
        VivoOrderRoutes.paid(VivoAccountRoutes.OPEN_ID, "cp-1", "VO-1");
        VivoOrderRoutes.paid(VivoAccountRoutes.OPEN_ID, "cp-2", "VO-2");
        VivoOrderRoutes.paid("someone-else", "cp-3", "VO-3");
        launchAndInit();
        activity.loginJYSDK();
        waitFor(() -> VivoOrderRoutes.unreported(VivoAccountRoutes.OPEN_ID).isEmpty());
        StubServer.Request query = server.requests(VivoOrderRoutes.QUERY_NOT_REPORT).get(0);
        assertEquals("105512345", query.param("appId"));
        // A TreeSet sorts the order numbers, so the string comparison does not depend on the order
        // the reports arrive in.
        Set<String> reported = new TreeSet<>();
        for (StubServer.Request report : server.requests(VivoOrderRoutes.REPORT)) {
            reported.add(report.param("orderNumber"));
        }
        assertEquals("[VO-1, VO-2]", reported.toString());
        // Counting the requests as well catches a duplicate report, which the set would hide.
        assertEquals(2, server.requests(VivoOrderRoutes.REPORT).size());
        assertEquals("[VO-3]", VivoOrderRoutes.unreported("someone-else").toString());
    }

    @Test
    public void noneUnreportedReportsNothing() {
        launchAndInit();
        activity.loginJYSDK();
        // With nothing to report there is no state change to wait on, so the test waits for the
        // helper's success log line instead.
        waitFor(() -> ShadowLog.getLogsForTag("ReOrderHelper").stream().anyMatch(l -> l.msg.contains("query order success")));
        assertEquals(1, server.requests(VivoOrderRoutes.QUERY_NOT_REPORT).size());
        assertTrue(server.requests(VivoOrderRoutes.REPORT).isEmpty());
    }
}
