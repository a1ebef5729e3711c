/*
 * Tests the upgrade dialog against the stub server. network() fakes the connectivity state through
 * Robolectric shadows, and showGameUpgrade launches, calls the game-facing upgrade method and
 * returns the static UpgradeDialog.instance once it shows. The tests cover a download that runs
 * through to install, the no-network prompt and cancel, and the version check after init. That
 * check shows a dialog only for a newer version and hides cancel when the update is forced.
 */
package com.synono.sdk.openapi.union;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.synono.host.HostTestBase;
import com.synono.stub.server.ReportRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends HostTestBase {

    /** Makes the given network type (or none) the connected one. */
    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null clears the active network; otherwise one connected NetworkInfo of the given type is
        // made.
        NetworkInfo info = type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        // Only the matching per-type slot gets the info, so wifi leaves the mobile slot null and
        // none leaves both null; both slots are set on every call so a value from an earlier call
        // cannot linger.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type != null && type == ConnectivityManager.TYPE_WIFI ? info : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, type != null && type == ConnectivityManager.TYPE_MOBILE ? info : null);
    }

    /** The game's upgrade call (its arguments are ignored by the code, which uses its own values). */
    private UpgradeDialog showGameUpgrade() {
        launchAndInit();
        activity.appJYSDKUpgrade("t", "9.9", 1f, 1L, "c", true, "", "", false, false);
        waitFor(() -> UpgradeDialog.instance != null && UpgradeDialog.instance.isShowing());
        return UpgradeDialog.instance;
    }

    @Test
    public void upgradeDialogDownloadsWithProgressThenOffersInstall() {
        UpgradeDialog dialog = showGameUpgrade();
        assertEquals("应用更新", dialog.titleText.getText().toString());
        String info = dialog.infoText.getText().toString();
        assertTrue(info, info.startsWith("新版本：1.0.0\n文件大小：18.71M\n发布时间："));
        assertTrue(dialog.featureText.getText().toString().startsWith("1、优化体验；"));
        assertEquals(View.VISIBLE, dialog.cancelLayout.getVisibility());

        List<String> texts = new ArrayList<>();
        dialog.confirmButton.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Keeps every text the confirm button passes through, so the connecting text and at
            // least one percent step can be checked after the download has ended.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { texts.add(s.toString()); }
            @Override public void afterTextChanged(Editable s) { }
        });
        network(ConnectivityManager.TYPE_WIFI);
        dialog.confirmButton.performClick();
        waitFor(() -> "立即安装".equals(dialog.confirmButton.getText().toString()));

        // The pattern \d+% matches a whole progress text such as 42%.
        assertTrue(texts.toString(), texts.contains("正在连接…") && texts.stream().anyMatch(t -> t.matches("\\d+%")));
        // The downloaded file must hold exactly 300 × 1024 = 307200 bytes.
        assertEquals(300 * 1024, dialog.task.getFile().length());
        assertTrue(dialog.progress > 50);
        NotificationManager nm = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the upgrade info carries, so it is the one the
        // download posted.
        Notification done = shadowOf(nm).getNotification(dialog.upgradeInfo.getNotifyId());
        assertEquals("下载完成", shadowOf(done).getContentTitle());

        dialog.confirmButton.performClick();
        Intent install = shadowOf(application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(dialog.task.getFile().getName()));
    }

    @Test
    public void cancelClosesTheDialogAndNoNetworkShowsThePrompt() {
        UpgradeDialog dialog = showGameUpgrade();
        // No active network, so the click toasts the prompt and the task's state stays 1.
        network(null);
        dialog.confirmButton.performClick();
        pump();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dialog.task.getState());

        dialog.cancelIcon.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkAfterInitShowsANewerVersionWithoutCancelWhenForced() {
        // Sets the stub's latest version to 1.2.0, forced, before launch, so the check made after
        // init finds a newer one; the request still reports the installed 1.0.0.
        ReportRoutes.setLatest("1.2.0", true);
        launchAndInit();
        waitFor(() -> UpgradeDialog.instance != null && UpgradeDialog.instance.isShowing());
        UpgradeDialog dialog = UpgradeDialog.instance;
        assertEquals("1.0.0", server.requests(ReportRoutes.UPGRADE_CHECK).get(0).param("version_name"));
        assertTrue(dialog.infoText.getText().toString().startsWith("新版本：1.2.0\n文件大小：200.00K\n发布时间：2026-01-01"));
        assertEquals(View.GONE, dialog.cancelLayout.getVisibility());
    }

    @Test
    public void checkAfterInitShowsNothingForTheSameVersion() {
        launchAndInit();
        waitFor(() -> !server.requests(ReportRoutes.UPGRADE_CHECK).isEmpty());
        // Nothing can be awaited for a dialog that must not appear, so queued work is pumped for
        // 500 ms after the check request before asserting that none showed.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            pump();
        }
        assertNull(UpgradeDialog.instance);
    }
}
