/*
 * Robolectric tests of the game activity and the SDK behind it, run against a stub server. Each
 * test first sets up the stub's app info or the SDK's proxies, then launches the activity. It then
 * checks what reached Unity through unity(method), what the server received and the activity's own
 * getters, using waitFor where a result arrives later.
 */
package com.quabezo.qmkd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Process;

import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.union.UnionSdkManager;
import com.synono.stub.server.SdkRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JYSDKActivityTest extends HostTestBase {

    @Test
    public void launchInitialisesTheSdkAndTellsUnity() {
        launchAndInit();
        assertEquals("[true]", unity("OnJYSDKInit").toString());
        assertTrue(activity.checkJYSDKInited());
        // The pid 10001 is the one every stub route in this class is set up for.
        assertEquals("10001", server.requests(SdkRoutes.APP_INFO).get(0).param("pid"));
    }

    @Test
    public void refusedAppInfoFailsInitAndASecondInitCanSucceed() throws InterruptedException {
        // The stub refuses the next app-info call for pid 10001, so the launch init reports false
        // while the retry below is answered normally.
        SdkRoutes.failNext("10001", 500, 1);
        launchAndInit();
        assertEquals("[false]", unity("OnJYSDKInit").toString());
        assertFalse(activity.checkJYSDKInited());
        Thread.sleep(2100); // init calls less than 2 s apart are dropped
        // Called directly on the SDK rather than through the activity; Unity must then have seen
        // false and then true, in that order.
        com.synono.sdk.openapi.JYSDK.getInstance().init(activity);
        waitFor(() -> unity("OnJYSDKInit").size() == 2);
        assertEquals("[false, true]", unity("OnJYSDKInit").toString());
        assertTrue(activity.checkJYSDKInited());
    }

    @Test
    public void delistedGameFailsInitWithoutAChannelPlugin() {
        // Status 0 in the app info marks the game as delisted for this test.
        SdkRoutes.app("10001").put("status", 0);
        grantPermissions();
        // With no channel plugin and its init already marked done, the result rests on the app
        // info alone.
        UnionSdkManager.getInstance().globalListenerProxy.plugin = null;
        UnionSdkManager.getInstance().globalListenerProxy.pluginInitDone = true;
        launch();
        waitFor(() -> !unity("OnJYSDKInit").isEmpty());
        assertEquals("[false]", unity("OnJYSDKInit").toString());
        assertFalse(activity.checkJYSDKInited());
    }

    @Test
    public void appInfoWithoutOneFlagKeepsTheOthers() {
        // Removing one flag must not reset the others parsed from the same response, so the pay
        // type of 1 still comes through.
        SdkRoutes.app("10001").remove("open_fcm");
        launchAndInit();
        assertEquals(1, UnionSdkManager.getInstance().getAppInfo().getPayType());
    }

    @Test
    public void rotationRecreatesTheGameWithoutEndingTheProcess() {
        launchAndInit();
        // Clears kills recorded earlier, so only a kill during recreate would fail the check.
        ShadowProcess.clearKilledProcesses();
        controller.recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void channelComesFromTheConfigAndEmptyMeans1000() {
        launchAndInit();
        assertEquals("2001", activity.getJYSDKChannel());
        // An empty channel in the config falls back to 1000 rather than returning empty.
        setConfig("channel", "");
        assertEquals("1000", activity.getJYSDKChannel());
    }

    @Test
    public void debugSwitchesChangeWhatTheSdkLogs() {
        launchAndInit();
        activity.setJYSDKDebug(false);
        activity.openJYSDKBIDev(true);
        // With debug off, switching report debug on must leave no trace in the log.
        assertFalse(logged("debug settings"));
        activity.setJYSDKDebug(true);
        assertTrue(logged("report debug on"));
        activity.openJYSDKBIDev(false);
        assertTrue(logged("report debug off"));
    }

    /**
     * Scans every log line captured so far in the test, not only lines since the last call, so
     * each check also matches earlier lines.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lifecycleCallsReachTheChannelPlugin() {
        grantPermissions();
        RecordingPlugin plugin = new RecordingPlugin();
        // Set before launch so the plugin also sees onCreate.
        UnionSdkManager.getInstance().globalListenerProxy.plugin = plugin;
        launch();
        // Runs the activity from pause through restart to resume, then a state save, then the
        // direct calls below, then to destroy. The plugin must see each step exactly once, in this
        // order, with restart followed by start and resume.
        controller.pause().stop().restart().resume().saveInstanceState(new Bundle());
        activity.onRestoreInstanceState(new Bundle());
        activity.onNewIntent(new Intent());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        controller.pause().stop().destroy();
        List<String> expected = List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume", "onSaveInstanceState",
                "onRestoreInstanceState", "onNewIntent", "onActivityResult", "onConfigurationChanged",
                "onWindowFocusChanged", "onRequestPermissionsResult", "onPause", "onStop", "onDestroy");
        assertEquals(expected, plugin.calls);
    }

    @Test
    public void loginLogoutAndPayWithoutTheirProxiesAreRefused() {
        launchAndInit();
        // Dropping both proxies after a successful init still leaves login and logout answering
        // Unity, with code 0 in the JSON.
        UnionSdkManager.getInstance().userProxy = null;
        UnionSdkManager.getInstance().payProxy = null;
        activity.loginJYSDK();
        waitFor(() -> !unity("OnJYSDKLogin").isEmpty());
        assertTrue(unity("OnJYSDKLogin").get(0).contains("\"code\":0"));
        activity.logoutJYSDK();
        waitFor(() -> !unity("OnJYSDKLogout").isEmpty());
        assertTrue(unity("OnJYSDKLogout").get(0).contains("\"code\":0"));
        activity.payJYSDK("o1", 6f, "p1", "Gem", "x", "http://notify");
        // Pay gives Unity nothing to wait for, so the test lets pending work run and then checks
        // that no pay message arrived.
        pump();
        assertTrue(unity("OnJYSDKPay").isEmpty());
    }

    @Test
    public void bitmapBecomesPngBytesOfTheSameSize() {
        Bitmap bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        byte[] png = Utils.bmpToByteArray(bitmap, false);
        // The first four bytes must be the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(12, decoded.getWidth());
        assertEquals(7, decoded.getHeight());
        assertFalse(bitmap.isRecycled());
        // false leaves the bitmap usable; true recycles it after encoding.
        Utils.bmpToByteArray(bitmap, true);
        assertTrue(bitmap.isRecycled());
    }

    /** A channel plugin of the test's own that records which activity calls reach it. */
    static class RecordingPlugin implements APIBaseProxy {
        final List<String> calls = new ArrayList<>();

        public void attachBaseContext(Application a) { }
        public void applicationOnCreate(Application a) { }
        public void applicationOnTerminate(Application a) { }
        public void applicationOnConfigurationChanged(Application a, Configuration c) { }
        public void applicationOnLowMemory(Application a) { }
        public void applicationOnTrimMemory(Application a, int l) { }
        public void onCreate(Activity a, Bundle b) { calls.add("onCreate"); }
        public void onStart(Activity a) { calls.add("onStart"); }
        public void onResume(Activity a) { calls.add("onResume"); }
        public void onPause(Activity a) { calls.add("onPause"); }
        public void onRestart(Activity a) { calls.add("onRestart"); }
        public void onStop(Activity a) { calls.add("onStop"); }
        public void onDestroy(Activity a) { calls.add("onDestroy"); }
        public void onActivityResult(Activity a, int r, int c, Intent d) { calls.add("onActivityResult"); }
        public void onNewIntent(Activity a, Intent i) { calls.add("onNewIntent"); }
        public void onSaveInstanceState(Activity a, Bundle b) { calls.add("onSaveInstanceState"); }
        public void onRestoreInstanceState(Activity a, Bundle b) { calls.add("onRestoreInstanceState"); }
        public void onConfigurationChanged(Activity a, Configuration c) { calls.add("onConfigurationChanged"); }
        public void onWindowFocusChanged(Activity a, boolean f) { calls.add("onWindowFocusChanged"); }
        public void onRequestPermissionsResult(Activity a, int r, String[] p, int[] g) { calls.add("onRequestPermissionsResult"); }
        public void onBackPressed(Activity a, BackPressedListener l) { }
        public void onAppSplashListener(AppSplashListener l) { }
        public void showAppSplash(Activity a, int o, AppSplashListener l) { }
        public void init(Activity a, InitListener l) { }
        public String getChannel(Context c) { return null; }
        public void submitEvent(String n, Object p, SubmitEventListener l) { }
    }
}
