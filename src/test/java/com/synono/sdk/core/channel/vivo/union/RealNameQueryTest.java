/*
 * Checks that the user plugin's real-name query reaches the account stub and that its result,
 * success with the state and age or failure, is logged under the JYSDK tag, which the test reads
 * instead of a callback.
 */
package com.synono.sdk.core.channel.vivo.union;

import com.synono.host.HostTestBase;
import com.synono.sdk.core.proxy.plugin.base.UserBasePlugin;
import com.synono.sdk.openapi.union.UnionSdkManager;
import com.synono.stub.server.VivoAccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

public class RealNameQueryTest extends HostTestBase {

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("JYSDK").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void theAccountsRealNameStateReachesTheUserPlugin() {
        launchAndInit();
        // Debug mode is switched on so that the plugin's result lines reach the log that logged
        // searches.
        activity.setJYSDKDebug(true);
        activity.loginJYSDK();
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
        UserBasePlugin plugin = (UserBasePlugin) UnionSdkManager.getInstance().userProxy;

        plugin.getRealNameInfo(activity);
        waitFor(() -> logged("获取实名信息成功"));
        // The stub answers real-name true with age 30 until the age is changed.
        assertTrue(logged("[isRealName：true | age：30]"));

        // An age of -1 turns the stub's answer into a failure, so the second query logs the
        // failure line.
        VivoAccountRoutes.setRealNameAge(-1);
        plugin.getRealNameInfo(activity);
        waitFor(() -> logged("获取实名信息失败"));
    }
}
