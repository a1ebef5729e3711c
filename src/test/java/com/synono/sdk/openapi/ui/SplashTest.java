/*
 * Checks the splash screen. With permissions granted, launch shows the portrait splash with an age
 * icon and health tip and reports start. After the 3-second countdown it reports end and moves to
 * the main activity. With the splash off, start and end are reported at once. The age icon follows
 * age_tips, and an age with no icon leaves the view without a drawable.
 */
package com.synono.sdk.openapi.ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabezo.qmkd.MainActivity;
import com.quabezo.qmkd.R;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.ui.activity.SplashLandscapeActivity;
import com.synono.sdk.openapi.ui.activity.SplashPortraitActivity;
import com.synono.sdk.openapi.union.UnionSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ScreensTestBase {
    /**
     * Records splash listener calls in order; JUnit makes a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    private void listenToSplash() {
        // Must be registered before launch, because the splash start is reported during launch.
        UnionSdkManager.getInstance().onAppSplashListener(new AppSplashListener() {
            @Override
            public void onSplashStart() {
                events.add("start");
            }

            @Override
            public void onSplashEnd() {
                events.add("end");
            }
        });
    }

    @Test
    public void launcherShowsSplashWithAgeAndHealthTipsUntilCountdownEnds() {
        listenToSplash();
        grantPermissions();
        launch();
        pump();
        Activity splash = topActivity();
        assertTrue(splash instanceof SplashPortraitActivity);
        ImageView age = splash.findViewById(R.id.jy_sdk_app_splash_ageTipsIv);
        // The default config gives the age-12 icon.
        assertEquals(R.drawable.jy_sdk_icon_age_12_tips, shadowOf(age.getDrawable()).getCreatedFromResId());
        assertTrue(screenText().contains("适度游戏益脑，沉迷游戏伤身"));
        assertEquals(Arrays.asList("start"), events);

        // Three seconds of looper time run the countdown out.
        advance(3000);
        assertEquals(Arrays.asList("start", "end"), events);
        assertTrue(topActivity() instanceof MainActivity);
    }

    @Test
    public void splashOffReportsStartAndEndAtOnce() {
        setConfig("open_splash", "false");
        listenToSplash();
        grantPermissions();
        launch();
        pump();
        assertEquals(Arrays.asList("start", "end"), events);
        assertTrue(topActivity() instanceof MainActivity);
    }

    @Test
    public void ageIconFollowsAgeTipsAndHealthTipCanBeOff() {
        // With the health tip off, the tip text view is empty in every case below.
        setConfig("open_healthy_tips", "false");
        // Pairs of an age_tips value and the icon it should show.
        int[][] cases = {{8, R.drawable.jy_sdk_icon_age_8_tips}, {16, R.drawable.jy_sdk_icon_age_16_tips}};
        for (int[] c : cases) {
            setConfig("age_tips", String.valueOf(c[0]));
            // Built directly each time, so the activity reads the config set just before it.
            Activity splash = Robolectric.buildActivity(SplashLandscapeActivity.class).setup().get();
            ImageView age = splash.findViewById(R.id.jy_sdk_app_splash_ageTipsIv);
            assertEquals(c[1], shadowOf(age.getDrawable()).getCreatedFromResId());
            assertEquals("", ((TextView) splash.findViewById(R.id.jy_sdk_app_splash_healthyTipsTv)).getText().toString());
        }
        setConfig("age_tips", "18");
        Activity splash = Robolectric.buildActivity(SplashLandscapeActivity.class).setup().get();
        // With 18 the age view gets no drawable at all.
        assertNull(((ImageView) splash.findViewById(R.id.jy_sdk_app_splash_ageTipsIv)).getDrawable());
    }
}
