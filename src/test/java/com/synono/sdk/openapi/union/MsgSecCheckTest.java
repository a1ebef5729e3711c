/*
 * Sends two chat lines through the SDK's message check and records each listener call as "pass
 * message". Each call is awaited before the next is sent, so the list keeps their order when it is
 * compared with the stub server's verdicts.
 */
package com.synono.sdk.openapi.union;

import com.synono.host.HostTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MsgSecCheckTest extends HostTestBase {

    @Test
    public void theServersVerdictReachesTheListener() {
        launchAndInit();
        List<String> verdicts = new ArrayList<>();
        UnionSdkManager.getInstance().checkMessageSecurity("今天一起打副本", (pass, message) -> verdicts.add(pass + " " + message));
        waitFor(() -> verdicts.size() == 1);
        UnionSdkManager.getInstance().checkMessageSecurity("出售外挂，加我", (pass, message) -> verdicts.add(pass + " " + message));
        waitFor(() -> verdicts.size() == 2);
        assertEquals("[true ok, false sensitive words: 外挂]", verdicts.toString());
    }
}
