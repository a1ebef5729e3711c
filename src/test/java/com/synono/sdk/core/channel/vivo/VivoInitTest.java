/*
 * Tests the vivo channel's start-up: where initSdk may run, how it picks its policy, and the exit
 * dialog. initSdk is called directly on fresh SwitchPolicyManager instances with a ViewState. That
 * state's label stands for the calling process's name, which lets a test pose as a second process.
 * The policy depends on a flag stored in PreferenceCache before init runs. The exit test opens the
 * dialog once per button and checks that the listener receives each choice in order.
 */
package com.synono.sdk.core.channel.vivo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.synono.host.HostTestBase;
import com.synono.sdk.core.channel.vivo.union.ApkPolicy;
import com.synono.sdk.core.channel.vivo.union.ExitListener;
import com.synono.sdk.core.channel.vivo.union.FingerprintStore;
import com.synono.sdk.core.channel.vivo.union.H5Policy;
import com.synono.sdk.core.channel.vivo.union.PreferenceCache;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.sdk.core.channel.vivo.union.SwitchPolicyManager;
import com.synono.sdk.core.channel.vivo.union.ViewState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the vivo SDK's start-up guards and its policy choice, plus the exit dialog opened through
 * RealNameManager.
 */
public class VivoInitTest extends HostTestBase {

    @Test
    public void initRunsOnlyOnTheMainThreadInTheAppProcessWithAnAppId() throws Exception {
        SwitchPolicyManager manager = new SwitchPolicyManager();
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        // A call from a thread other than the main one must throw IllegalArgumentException. It is
        // caught here and checked after join.
        Thread thread = new Thread(() -> {
            try {
                manager.initSdk(application(), "1", false, new ViewState());
            } catch (Throwable e) {
                offMain.set(e);
            }
        });
        thread.start();
        thread.join();
        assertTrue(offMain.get() instanceof IllegalArgumentException);
        ViewState otherProcess = new ViewState();
        // A process name with a suffix is treated as another process: init marks the mismatch and
        // sets no policy.
        otherProcess.setLabel(application().getPackageName() + ":remote");
        manager.initSdk(application(), "1", false, otherProcess);
        assertTrue(manager.isProcessMismatch());
        assertNull(manager.policy);
        try {
            // An empty appId must be refused with IllegalArgumentException; reaching the next line
            // fails the test.
            new SwitchPolicyManager().initSdk(application(), "", false, new ViewState());
            throw new AssertionError("empty appId accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void storedApkModeChoosesTheCompanionAppPolicy() {
        SwitchPolicyManager web = new SwitchPolicyManager();
        web.initSdk(application(), "1", false, new ViewState());
        assertTrue(web.getPolicy() instanceof H5Policy && !(web.getPolicy() instanceof ApkPolicy));
        // The stored flag is read at init, so only the manager created after it is written gets
        // ApkPolicy.
        new PreferenceCache(application()).put("APKModelList", "true");
        SwitchPolicyManager apk = new SwitchPolicyManager();
        apk.initSdk(application(), "1", false, new ViewState());
        assertTrue(apk.getPolicy() instanceof ApkPolicy);
    }

    @Test
    public void exitDialogHandsEachButtonToTheListener() {
        launchAndInit();
        List<String> answers = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }
        };
        // The cancel button is pressed first and the confirm button second, each on a freshly
        // opened dialog, which fixes the order of the answers.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            RealNameManager.exit(activity, listener);
            pump();
            // The newest dialog is the one the current exit call opened; older ones are already
            // dismissed.
            AlertDialog dialog = (AlertDialog) shownDialogs().get(shownDialogs().size() - 1);
            assertTrue(screenText().contains("继续游戏"));
            dialog.getButton(button).performClick();
            // Runs the queued click handling, so the listener is called and the dialog closed
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[cancel, confirm]", answers.toString());
    }
}
