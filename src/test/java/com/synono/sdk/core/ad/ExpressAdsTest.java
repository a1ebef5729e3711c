/*
 * Covers banner, interaction express and native express ads through the facade: preloading,
 * showing at the placement given by an ADSize or inside a caller's ViewGroup, clicking, closing
 * and hiding. Placement is checked through the ad's container view, which is two levels above the
 * ad's text. Its layout params show where the SDK placed it, and its context shows which activity
 * it was built for. A preload is optional, as the tests without one show.
 */
package com.synono.sdk.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.openapi.base.open.bean.ADSize;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Banner, interaction express and native express ads through UnionSdkManager. */
public class ExpressAdsTest extends AdTestBase {

    /** The container the ad showing this text sits in. */
    private ViewGroup containerOf(String text) {
        // Two levels up from the ad's text view; a null pointer results if no view shows the text.
        return (ViewGroup) find(text).getParent().getParent();
    }

    @Test
    public void bannerShowsAtItsPlaceOrInTheGivenViewGroupAndHides() {
        launchAndInit();
        // The third ADSize argument comes back as the container's bottom margin, 40 here and 200
        // in the native test.
        ADSize size = new ADSize(activity, 0, 40, 600, 100);
        Recorder preload = new Recorder();
        sdk().preLoadBanner(activity, "banner_ad", size, preload);
        waitForEvent(preload, "preloaded");

        Recorder banner = new Recorder();
        sdk().showBanner(activity, size, "banner_ad", banner);
        waitForEvent(banner, "show");
        ViewGroup container = containerOf("Banner Ad");
        // Without a given ViewGroup, the banner's container is added to the activity's content
        // frame.
        assertEquals(android.R.id.content, ((View) container.getParent()).getId());
        assertEquals(40, ((FrameLayout.LayoutParams) container.getLayoutParams()).bottomMargin);
        click("Banner Ad");
        click("Close");
        assertEquals(List.of("show", "click", "close"), banner.events);
        assertNull(find("Banner Ad"));

        FrameLayout slot = new FrameLayout(activity);
        activity.addContentView(slot, new FrameLayout.LayoutParams(600, 100));
        Recorder inSlot = new Recorder();
        sdk().showBanner(activity, slot, "banner_ad", inSlot);
        waitForEvent(inSlot, "show");
        // With a given ViewGroup, the ad's container is that group itself rather than a new frame.
        assertEquals(slot, containerOf("Banner Ad"));
        sdk().hideBanner("banner_ad");
        // Hiding removes the ad from the caller's group and leaves the group empty, while the
        // group itself stays.
        waitFor(() -> slot.getChildCount() == 0);
    }

    @Test
    public void interactionExpressShowsOverTheGame() {
        launchAndInit();
        Recorder preload = new Recorder();
        sdk().preLoadInteractionExpress(activity, "chaping_ad", preload);
        waitForEvent(preload, "preloaded");

        Recorder ad = new Recorder();
        sdk().showInteractionExpress(activity, "chaping_ad", ad);
        waitForEvent(ad, "show");
        click("Interstitial Ad");
        click("Close");
        assertEquals(List.of("show", "click", "close"), ad.events);
        assertNull(find("Interstitial Ad"));
    }

    @Test
    public void nativeExpressShowsAtItsPlaceAndHides() {
        launchAndInit();
        ADSize size = new ADSize(activity, 0, 200, 500, 150);
        Recorder preload = new Recorder();
        sdk().preLoadNativeExpress(activity, "xinxiliu_ad", size, preload);
        waitForEvent(preload, "preloaded");

        Recorder first = new Recorder();
        sdk().showNativeExpress(activity, size, "xinxiliu_ad", first);
        // The first show consumes the preloaded ad. The second show, below, has to load its own
        // ad.
        waitForEvent(first, "show");
        assertEquals(200, ((FrameLayout.LayoutParams) containerOf("Native Ad").getLayoutParams()).bottomMargin);
        click("Native Ad");
        click("Close");
        assertEquals(List.of("show", "click", "close"), first.events);
        assertNull(find("Native Ad"));

        Recorder second = new Recorder();
        sdk().showNativeExpress(activity, size, "xinxiliu_ad", second);
        waitForEvent(second, "show");
        // Hiding happens asynchronously, so the test waits for the view to go rather than
        // asserting at once.
        sdk().hideNativeExpress("xinxiliu_ad");
        waitFor(() -> find("Native Ad") == null);
    }

    @Test
    public void bannerShowsWithoutAListener() {
        launchAndInit();
        // A null listener must not stop the ad from showing or hiding.
        sdk().showBanner(activity, new ADSize(activity, 0, 40, 600, 100), "banner_ad", null);
        waitFor(() -> find("Banner Ad") != null);
        sdk().hideBanner("banner_ad");
        waitFor(() -> find("Banner Ad") == null);

        FrameLayout slot = new FrameLayout(activity);
        activity.addContentView(slot, new FrameLayout.LayoutParams(600, 100));
        sdk().showBanner(activity, slot, "banner_ad", null);
        waitFor(() -> slot.getChildCount() > 0);
    }

    @Test
    public void adsShowInTheScreenReopenedForThem() {
        launchAndInit();
        ADSize size = new ADSize(activity, 0, 200, 500, 150);
        Recorder first = new Recorder();
        sdk().showNativeExpress(activity, size, "xinxiliu_ad", first);
        sdk().showBanner(activity, size, "banner_ad", first);
        // One recorder takes both shows, so the list must reach exactly two "show" events.
        waitFor(() -> first.events.equals(List.of("show", "show")));

        // A second activity stands for the game screen being opened again while the old ads are
        // still up.
        Activity reopened = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder second = new Recorder();
        sdk().showNativeExpress(reopened, size, "xinxiliu_ad", second);
        sdk().showBanner(reopened, size, "banner_ad", second);
        waitFor(() -> second.events.equals(List.of("show", "show")));
        // The new ads must be built on the reopened activity, not on the first one the SDK saw.
        assertSame(reopened, containerOf("Native Ad").getContext());
        assertSame(reopened, containerOf("Banner Ad").getContext());
    }
}
