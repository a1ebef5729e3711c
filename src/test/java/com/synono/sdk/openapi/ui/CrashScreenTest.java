/*
 * Checks the crash screen. Passing a crash to the default uncaught handler kills the process and
 * opens AppCrashActivity. That screen's text carries a contact number whose link copies it to the
 * clipboard when no app can open it. Its restart button starts the main activity, and its exit
 * button finishes the screen and kills the process.
 */
package com.synono.sdk.openapi.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.quabezo.qmkd.MainActivity;
import com.quabezo.qmkd.R;
import com.synono.sdk.openapi.ui.activity.AppCrashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashScreenTest extends ScreensTestBase {

    private Activity crash() {
        launchAndInit();
        // Calls the installed default handler directly with a main-thread crash, without actually
        // throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Runs the queued start of the crash screen before it is checked.
        pump();
        assertTrue(topActivity() instanceof AppCrashActivity);
        return topActivity();
    }

    @Test
    public void crashOpensCrashScreenWhoseQqLinkCopiesAndRestartStartsLauncher() {
        Activity screen = crash();
        TextView content = screen.findViewById(R.id.jy_sdk_app_crash_activity_contentTv);
        assertTrue(content.getText().toString().contains("(QQ：10000)"));

        // No QQ app here: the number goes to the clipboard instead.
        shadowOf(application()).checkActivities(true);
        clickLink(content, "10000");
        ClipboardManager clipboard = (ClipboardManager) application().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服QQ号已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.jy_sdk_app_crash_activity_restartGameBtn).performClick();
        Intent restart = shadowOf(application()).getNextStartedActivity();
        // The restart intent targets the main activity, and the crash screen finishes.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitEndsTheApp() {
        Activity screen = crash();
        // Clears the kill caused by the crash itself, so the check below proves that the exit
        // button killed the process.
        ShadowProcess.clearKilledProcesses();
        expectExit(() -> screen.findViewById(R.id.jy_sdk_app_crash_activity_exitGameBtn).performClick());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
