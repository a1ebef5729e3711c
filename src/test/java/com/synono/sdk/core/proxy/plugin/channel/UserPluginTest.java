/*
 * Checks login, logout and the game's reports through the user plugin. Login validates the channel
 * token against the library server and sends a code, user id and channel to the game. A login
 * asked for before init waits until init completes. A refused validation shows a prompt whose
 * buttons retry or exit, and a logout on the channel side logs in again. Game reports update the
 * H5 policy's role data, and loading calls reach whichever user plugin is installed.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.channel.library.helper.ConfirmDialogHelper;
import com.synono.sdk.core.channel.vivo.union.ActivityStateHolder;
import com.synono.sdk.core.channel.vivo.union.H5Policy;
import com.synono.sdk.core.channel.vivo.union.RoleDataInfo;
import com.synono.sdk.core.channel.vivo.union.SwitchPolicyManager;
import com.synono.sdk.core.proxy.plugin.PluginTestBase;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.union.UnionSdkManager;
import com.synono.stub.server.LibraryRoutes;
import com.synono.stub.server.StubServer;
import com.synono.stub.server.VivoAccountRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserPluginTest extends PluginTestBase {

    @Test
    public void loginVerifiesTheVivoAccountAndReachesUnity() {
        launchAndLogin();
        JSONObject login = last("OnJYSDKLogin");
        assertEquals(1, login.getIntValue("code"));
        assertEquals(VivoAccountRoutes.OPEN_ID, login.getString("userId"));
        assertEquals("2001", login.getString("channel"));
        StubServer.Request validate = server.requests(LibraryRoutes.VALIDATE).get(0);
        // The validate request carries the token as session, the platform name and a fixed pid.
        assertEquals(VivoAccountRoutes.TOKEN + " vivo 10001", validate.param("session") + " " + validate.param("platform_type") + " " + validate.param("pid"));

        // A second login while already logged in is ignored: after 3 seconds there is still one
        // callback and one validation.
        activity.loginJYSDK();
        advance(3000);
        assertEquals(1, unity("OnJYSDKLogin").size());
        assertEquals(1, server.requests(LibraryRoutes.VALIDATE).size());
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitIsDone() {
        launch();
        // Init waits on the permission request, so a recorded request means the app is part way
        // through init.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertFalse(activity.checkJYSDKInited());
        activity.loginJYSDK();
        advance(1000);
        // The early login has not validated yet.
        assertTrue(server.requests(LibraryRoutes.VALIDATE).isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A zero-filled array means every permission is granted, since PERMISSION_GRANTED is 0.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Answering finishes init, and the queued login then runs.
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
        assertEquals(1, last("OnJYSDKLogin").getIntValue("code"));
    }

    @Test
    public void refusedValidationPromptsAndRetrySucceeds() {
        // The library server refuses validation with code 4010 and this message.
        LibraryRoutes.refuseLogin(4010, "account banned");
        launchAndLogin();
        JSONObject failed = last("OnJYSDKLogin");
        assertEquals(0, failed.getIntValue("code"));
        assertTrue(failed.getString("msg"), failed.getString("msg").contains("account banned"));
        // The prompt shows the refusal code.
        waitFor(() -> screenText().contains("4010"));
        assertTrue(screenText(), screenText().contains("退出游戏"));

        // The refusal is switched off before the retry, so the retry validates.
        LibraryRoutes.refuseLogin(0, null);
        press("继续登录");
        // The retry produces the second login callback.
        waitFor(() -> unity("OnJYSDKLogin").size() == 2);
        assertEquals(VivoAccountRoutes.OPEN_ID, last("OnJYSDKLogin").getString("userId"));
        assertTrue(JYSDK.getInstance().isLogined());
    }

    @Test
    public void refusedValidationExitEndsTheApp() {
        LibraryRoutes.refuseLogin(4010, "account banned");
        launchAndLogin();
        waitFor(() -> screenText().contains("4010"));
        expectExit(() -> press("退出游戏"));
        pump();
        // Exiting finishes the activity and leaves no confirm dialog showing.
        assertTrue(activity.isFinishing());
        assertFalse(ConfirmDialogHelper.isShowing());
    }

    @Test
    public void vivoLogoutLogsInAgainAndTellsTheGame() {
        launchAndLogin();
        // Calls the stored account callback directly, as happens when the channel reports a
        // logout.
        ActivityStateHolder.getInstance().accountCallback.onVivoAccountLogout(0);
        waitFor(() -> unity("OnJYSDKLogin").size() == 2);
        assertEquals(1, last("OnJYSDKLogin").getIntValue("code"));
        // The new login validates again, which makes two validations in total.
        assertEquals(2, server.requests(LibraryRoutes.VALIDATE).size());
        assertTrue(JYSDK.getInstance().isLogined());
    }

    @Test
    public void logoutClearsTheUserAndNeedsOne() {
        launchAndLogin();
        activity.logoutJYSDK();
        waitFor(() -> !unity("OnJYSDKLogout").isEmpty());
        assertEquals(1, last("OnJYSDKLogout").getIntValue("code"));
        assertFalse(JYSDK.getInstance().isLogined());
        assertEquals(null, UnionSdkManager.getInstance().getUserInfo());

        // A logout with no user logged in gives code 0.
        activity.logoutJYSDK();
        waitFor(() -> unity("OnJYSDKLogout").size() == 2);
        assertEquals(0, last("OnJYSDKLogout").getIntValue("code"));
    }

    @Test
    public void gameReportsReachVivoAndTheUserPlugin() {
        launchAndLogin();
        H5Policy policy = (H5Policy) SwitchPolicyManager.getInstance().getPolicy();
        // The login-end report fills the role fields: user_id becomes the role id, user_level the
        // level and user_name the name.
        activity.BILoginEnd("{\"user_id\":\"u9\",\"user_name\":\"Ann\",\"user_level\":3,\"server_id\":\"s1\",\"server_name\":\"S One\"}");
        pump();
        assertEquals("u9 3 Ann s1 S One", role(policy));
        // %d takes the role level, so each report below differs only in level and must overwrite
        // the stored level.
        String role = "{\"user_id\":\"u9\",\"server_id\":\"s1\",\"server_name\":\"S One\",\"role_id\":\"r7\",\"role_name\":\"Hero\",\"role_level\":%d}";
        activity.BIRoleCreated(String.format(role, 1));
        pump();
        assertEquals("r7 1 Hero s1 S One", role(policy));
        activity.BIGameEnter(String.format(role, 2));
        pump();
        assertEquals("r7 2 Hero s1 S One", role(policy));
        activity.BIRoleLevelUpgrade(String.format(role, 5));
        pump();
        assertEquals("r7 5 Hero s1 S One", role(policy));

        List<String> loading = new ArrayList<>();
        // Replaces the installed user plugin with one that records loading calls, so the load
        // reports can be seen.
        UnionSdkManager.getInstance().userProxy = new UserPlugin() {
            @Override
            public void loadingStart() {
                loading.add("start");
            }

            @Override
            public void loadingEnd() {
                loading.add("end");
            }
        };
        activity.BIGameLoadStart();
        activity.BIGameLoadOver();
        pump();
        // Start, then end, in the order they were called.
        assertEquals(List.of("start", "end"), loading);
    }

    private static String role(H5Policy policy) {
        // Joins five role fields in a fixed order so that one string comparison checks them all.
        RoleDataInfo r = policy.roleData;
        return String.join(" ", r.roleId, r.roleLevel, r.roleName, r.serverId, r.serverName);
    }
}
