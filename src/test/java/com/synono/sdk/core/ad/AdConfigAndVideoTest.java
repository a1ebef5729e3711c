/*
 * Drives full-screen video and splash ads end to end through the public SDK facade, with the ad
 * server's routes configured per test through AdRoutes. Each test starts the app, calls the facade
 * and waits for the listener events or the ad views, clicking through them as a user would. The
 * listener's event list is compared as an exact ordered sequence, so both the order of the
 * callbacks and the absence of extra callbacks are part of what is checked. Error codes seen are
 * -400 for disabled ads, -100 when no platform delivers and -500 for a splash that answered too
 * late.
 */
package com.synono.sdk.core.ad;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.synono.sdk.core.ad.base.union.AdConfigManager;
import com.synono.sdk.core.ad.base.union.SplashAdLoader;
import com.synono.sdk.core.ad.tt.TTAdManagerHolder;
import com.synono.stub.server.AdRoutes;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Full-screen video and splash ads through UnionSdkManager, and the ad config's rules. */
public class AdConfigAndVideoTest extends AdTestBase {

    @Test
    public void fullScreenVideoPlaysAndReportsToItsListener() {
        launchAndInit();
        Recorder preload = new Recorder();
        sdk().preLoadFullScreenVideo(activity, "quanping_ad", preload);
        waitForEvent(preload, "preloaded");

        Recorder first = new Recorder();
        sdk().showFullScreenVideo(activity, "quanping_ad", first);
        waitFor(() -> find("Full-screen Video") != null);
        // The click comes before the 15 s of playback, so "click" is recorded ahead of "complete".
        click("Learn more");
        // 15 s of simulated time lets the video play through, which produces "complete" before the
        // close.
        advance(15000);
        click("Close");
        assertEquals(List.of("click", "complete", "close"), first.events);
        assertNull(find("Full-screen Video"));

        Recorder second = new Recorder();
        sdk().showFullScreenVideo(activity, "quanping_ad", second);
        waitFor(() -> find("Full-screen Video") != null);
        // Skipping the second play replaces "complete" with "skip" in the recorded sequence.
        click("Skip");
        click("Close");
        assertEquals(List.of("skip", "close"), second.events);
    }

    @Test
    public void splashShowsInTheDefaultContainerOrTheGivenOne() {
        launchAndInit();
        Recorder first = new Recorder();
        sdk().showSplash(activity, "splash_ad", first);
        waitFor(() -> find("Splash Ad") != null);
        // The ad's text view sits one level inside the splash container, whose parent must be the
        // activity's content frame.
        View container = (View) find("Splash Ad").getParent().getParent();
        assertEquals(android.R.id.content, ((View) container.getParent()).getId());
        click("Splash Ad");
        click("Skip");
        assertEquals(List.of("loaded", "click", "skip", "close"), first.events);
        assertNull(find("Splash Ad"));

        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new FrameLayout.LayoutParams(400, 600));
        Recorder second = new Recorder();
        sdk().showSplash(activity, box, "splash_ad", second);
        waitFor(() -> find("Splash Ad") != null);
        assertSame(box, find("Splash Ad").getParent().getParent());
        // With no click or skip, 5 s lets the splash run out, so it ends with "timeOver" and
        // removes itself from the given box.
        advance(5000);
        assertEquals(List.of("loaded", "timeOver", "close"), second.events);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void disablingAllAdsGivesMinus400() {
        // With every ad switched off by the config, the splash fails with -400 before any platform
        // is asked.
        AdRoutes.setDisableAll(true);
        launchAndInit();
        Recorder recorder = new Recorder();
        sdk().showSplash(activity, "splash_ad", recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error -400"), recorder.events);
    }

    @Test
    public void disablingTheAppsVersionGivesMinus400() throws Exception {
        // Disables exactly the installed versionName, so the config's version rule alone causes
        // the -400.
        AdRoutes.setDisableVersion(application().getPackageManager().getPackageInfo(application().getPackageName(), 0).versionName);
        launchAndInit();
        Recorder recorder = new Recorder();
        sdk().preLoadFullScreenVideo(activity, "quanping_ad", recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error -400"), recorder.events);
    }

    @Test
    public void theNextPlatformIsTriedWhenOneFails() {
        // Each placement lists its platforms in the order they are tried. For the first placement,
        // neither tt nor ks delivers an ad, so the chain runs out and ends in -100.
        AdRoutes.placement("quanping_ad", 1004, "tt", "not-a-code-id", "ks", "901");
        // Here ks fails first and tt is tried next and plays.
        AdRoutes.placement("quanping_ad_2", 1004, "ks", "902", "tt", "945000005");
        launchAndInit();

        Recorder noneLeft = new Recorder();
        sdk().showFullScreenVideo(activity, "quanping_ad", noneLeft);
        waitFor(() -> !noneLeft.events.isEmpty());
        assertEquals(List.of("error -100"), noneLeft.events);

        Recorder secondPlays = new Recorder();
        sdk().showFullScreenVideo(activity, "quanping_ad_2", secondPlays);
        waitFor(() -> find("Full-screen Video") != null);
        click("Close");
        // The tt video of the second placement reports "skip" when it is closed without playing
        // through.
        assertEquals(List.of("skip", "close"), secondPlays.events);
    }

    @Test
    public void aSplashAnsweringAfterTheTimeoutIsAbandoned() throws Exception {
        launchAndInit();
        SplashAdLoader loader = AdConfigManager.getInstance().getManagerHub().getSplashAdLoader();
        Recorder recorder = new Recorder();
        sdk().showSplash(activity, "splash_ad", recorder);
        // Runs the main looper only until the loader's 15 s timer starts, so the platform answers after it fired.
        for (long end = System.nanoTime() + 10_000_000_000L; loader.timer == null && System.nanoTime() < end; Thread.sleep(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A real-time sleep longer than the 15 s timer, so the timer fires before the platform's
        // answer is handled.
        Thread.sleep(15500);
        waitFor(() -> !recorder.events.isEmpty());
        // Runs 6 s more, so any late "loaded" or "close" would show up in the list. Only the error
        // may be there.
        advance(6000);
        assertEquals(List.of("error -500"), recorder.events);
    }

    @Test
    public void aSplashWhoseAdSdkFailsToStartFailsOver() {
        AdRoutes.placement("jili_ad", 1003); // no rewarded preload: the splash starts the ad SDK
        launchAndInit();
        TTAdManagerHolder.sInit = false; // not started yet, as in a fresh process
        // The ad SDK's next init fails, so the splash's own start of the SDK fails and the splash
        // fails over to -100.
        TTAdSdk.failNextInit(4001, "init failed");

        Recorder recorder = new Recorder();
        sdk().showSplash(activity, "splash_ad", recorder);
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(List.of("error -100"), recorder.events);
    }
}
