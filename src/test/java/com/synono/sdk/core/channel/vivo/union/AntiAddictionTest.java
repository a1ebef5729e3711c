/*
 * Tests the anti-addiction timer for a play-time-limited account by moving the main looper's clock
 * forward. The server routes set the account's limit and the poll interval. The test follows the
 * limit through four steps: a toast one minute in, no server echo before the poll, an echo and a
 * new timer at the poll, and the time-up page once the limit has passed. Each play call advances
 * time relative to the previous one, so the checks depend on the running total.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.synono.host.HostTestBase;
import com.synono.stub.server.VivoAccountRoutes;
import com.synono.stub.server.VivoOrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AntiAddictionTest extends HostTestBase {

    /** Lets play time pass without the host taking the started pages off the record. */
    private void play(long seconds) {
        // Moves the main looper's clock forward and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void limitedAccountIsPolledWarnedAndStopped() {
        // An 11-minute limit with a 6-minute poll. The time-up page is expected at 11 minutes and
        // 1 second, after the poll at 6 minutes.
        VivoOrderRoutes.limitPlayTime(VivoAccountRoutes.OPEN_ID, 11 * 60);
        VivoOrderRoutes.setPollMinutes(6);
        launchAndInit();
        activity.loginJYSDK();
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        waitFor(() -> AntiAddictionManager.getTimer(manager) != null);
        assertEquals(VivoAccountRoutes.OPEN_ID, server.requests(VivoOrderRoutes.GAME_LOGIN).get(0).param("openid"));

        play(61);
        assertEquals(VivoOrderRoutes.config().getString("antiAddictionAttention"), ShadowToast.getTextOfLatestToast());
        // Brings the total to 358 s, 2 s before the first poll, and no echo may have been sent
        // yet.
        play(6 * 60 - 61 - 2);
        assertEquals(0, server.requests(VivoOrderRoutes.GAME_ECHO).size());

        AntiAddictionManager.RealNameTimer first = AntiAddictionManager.getTimer(manager);
        // At 360 s the poll fires, sends the session's echo and replaces the timer.
        play(2);
        waitFor(() -> AntiAddictionManager.getTimer(manager) != first);
        assertEquals("session-1", server.requests(VivoOrderRoutes.GAME_ECHO).get(0).param("uuid"));
        assertNull(shadowOf(application()).getNextStartedActivity());

        // 360 + 301 = 661 s, just past the 660 s limit, so the time-up page is started.
        play(5 * 60 + 1);
        Intent attention = shadowOf(application()).getNextStartedActivity();
        Uri page = attention.getData();
        // The page is opened as a vivounion jump of type 1004, carrying the server's prompt, and
        // is addressed to the app's own package.
        assertEquals("vivounion://union.vivo.com/openjump", page.getScheme() + "://" + page.getHost() + page.getPath());
        assertEquals("1004", page.getQueryParameter("j_type"));
        assertEquals(VivoOrderRoutes.TIME_UP_PROMPT, page.getQueryParameter("prompt"));
        assertEquals(application().getPackageName(), attention.getPackage());
    }
}
