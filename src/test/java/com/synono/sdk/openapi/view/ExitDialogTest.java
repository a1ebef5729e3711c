/*
 * Drives the back-press path with the channel plugin cleared: onBackPressed reports true to its
 * callback and shows the SDK's own exit confirm dialog. The confirm button only closes that dialog
 * so play goes on. A second back press through handleBackPressed, followed by the cancel button,
 * finishes the activity and kills the process.
 */
package com.synono.sdk.openapi.view;

import android.os.Process;

import com.quabezo.qmkd.R;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.ui.ScreensTestBase;
import com.synono.sdk.openapi.union.UnionSdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExitDialogTest extends ScreensTestBase {

    @Test
    public void backShowsSdkExitDialogWhenNoChannelPlugin() {
        launchAndInit();
        UnionSdkManager manager = UnionSdkManager.getInstance();
        // With no plugin the SDK handles back itself rather than handing it to a channel.
        manager.globalListenerProxy.plugin = null;
        List<Boolean> handled = new ArrayList<>();
        manager.onBackPressed(activity, handled::add);
        pump();
        ConfirmDialog exit = dialog(ConfirmDialog.class);
        String text = screenText();
        assertTrue(text, text.contains("确定要退出游戏吗？") && text.contains("继续游戏"));
        assertEquals(Arrays.asList(true), handled);

        exit.findViewById(R.id.jy_sdk_confirm_dialog_confirmBtn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        manager.handleBackPressed(activity);
        pump();
        dialog(ConfirmDialog.class).findViewById(R.id.jy_sdk_confirm_dialog_cancelBtn).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
