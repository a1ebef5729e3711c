/*
 * Checks app start and the back key. Init reports true once, the log tag is set, and the H5 policy
 * holds the app id. Back shows an exit prompt whose continue button dismisses it, while its exit
 * button finishes the activity and kills the process.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.os.Process;

import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.channel.vivo.union.H5Policy;
import com.synono.sdk.core.channel.vivo.union.SwitchPolicyManager;
import com.synono.sdk.core.proxy.plugin.PluginTestBase;
import com.synono.sdk.openapi.union.UnionSdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class APIPluginTest extends PluginTestBase {

    @Test
    public void appStartRunsVivoInitAndInitSucceeds() {
        launchAndInit();
        assertEquals(Collections.singletonList("true"), unity("OnJYSDKInit"));
        assertEquals("VIVO SDK", PlatformLogHelper.LOG_TAG);
        // The cast assumes start chose the H5 policy; any other policy type would throw
        // ClassCastException here.
        H5Policy policy = (H5Policy) SwitchPolicyManager.getInstance().policy;
        assertEquals("105512345", policy.appId);
    }

    @Test
    public void backShowsVivoExitDialog() {
        launchAndInit();
        UnionSdkManager.getInstance().handleBackPressed(activity);
        pump();
        assertTrue(screenText(), screenText().contains("确定要退出游戏吗？"));
        // The continue button closes the prompt and leaves the activity running.
        press("继续游戏");
        assertFalse(screenText(), screenText().contains("确定要退出游戏吗？"));
        assertFalse(activity.isFinishing());

        UnionSdkManager.getInstance().handleBackPressed(activity);
        pump();
        // Clears earlier kill records, so the wasKilled check below proves that this press killed
        // the process.
        ShadowProcess.clearKilledProcesses();
        expectExit(() -> press("退出"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
