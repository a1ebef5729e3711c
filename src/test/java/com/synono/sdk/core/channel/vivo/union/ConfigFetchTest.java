/*
 * Checks that the SDK fetches its remote config at start, stores it in the preference cache, and
 * fetches again only once the stored interval in minutes has passed. The helpers read the stub
 * server's record of config requests and replay an app start through a fresh SwitchPolicyManager.
 * They also age the stored update time rather than moving the clock. The single test runs one
 * timeline, so each step depends on the fetch count and stored values left by the step before it.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.synono.host.HostTestBase;
import com.synono.stub.server.StubServer;
import com.synono.stub.server.VivoAccountRoutes;
import com.synono.stub.server.VivoOrderRoutes;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigFetchTest extends HostTestBase {

    /**
     * Every config request the stub server has recorded so far, in arrival order; the count is how
     * the test tells a real fetch from a cache hit.
     */
    private List<StubServer.Request> fetches() {
        return server.requests(VivoOrderRoutes.COMMON_CONFIG);
    }

    private String stored(String key) {
        // The empty default makes a missing key read as "", so the waits below keep polling until
        // the fetched value is stored.
        return new PreferenceCache(application()).get(key, "");
    }

    /** vivo init as the next start of the app runs it. */
    private boolean nextStartIsH5() {
        SwitchPolicyManager manager = new SwitchPolicyManager();
        // The mode comes from what is already stored, so config fetched during this start only
        // shows at the following start.
        manager.initSdk(application(), "105512345", false, new ViewState());
        // Runs queued main-looper work, so the init and any fetch it posts finish before the mode
        // is read.
        pump();
        return manager.isH5Model();
    }

    /** The wall clock is not the looper's: the stored update is made older instead. */
    private void minutesPass(int minutes) {
        FingerprintStore store = FingerprintStore.getInstance(application());
        // Subtracting from the last update time makes it look that many minutes older; for
        // example, 61 minutes is 3,660,000 ms, which is past a 60-minute interval.
        store.setLastUpdateTime(store.getLastUpdateTime() - minutes * 60_000L);
    }

    @Test
    public void fetchedConfigIsReadWhereUsedAndKeptForItsInterval() {
        String pkg = application().getPackageName();
        launchAndInit();
        // The first fetch stores an interval of 60, so later starts within the hour must not
        // fetch.
        waitFor(() -> stored("interval").equals("60"));
        assertEquals(1, fetches().size());
        assertEquals("sdk", fetches().get(0).param("configType"));
        assertEquals(pkg, fetches().get(0).param("packageName"));

        // These stub changes have no effect yet: the next start is inside the interval, reads the
        // cache, and the fetch count stays at one.
        VivoOrderRoutes.config().put("interval", 5);
        VivoOrderRoutes.config().put("APKModelList", new JSONArray().fluentAdd(Build.MODEL));
        VivoOrderRoutes.config().put("antiAddictionAttention", "还有十分钟");
        assertTrue(nextStartIsH5());
        assertEquals(1, fetches().size());

        // once the interval is over a start asks again; the start after it takes the mode given
        minutesPass(61);
        assertTrue(nextStartIsH5());
        // The fetch made by that start lands here and stores the new 5-minute interval along with
        // the model list that names this device.
        waitFor(() -> stored("interval").equals("5"));
        // Now that the list naming this device's model is stored, the start reports a mode other
        // than H5.
        assertFalse(nextStartIsH5());
        assertEquals(2, fetches().size());

        AntiAddictionManager antiAddiction = AntiAddictionManager.getInstance();
        antiAddiction.init(application(), VivoAccountRoutes.OPEN_ID, true);
        // Ticking at 600,000 ms remaining shows the fetched attention text as a toast, which shows
        // the value is read where it is used.
        antiAddiction.new RealNameTimer(660_000L, 1000L).onTick(600_000L);
        assertEquals("还有十分钟", ShadowToast.getTextOfLatestToast());

        // a blacklisted package asks no more
        VivoOrderRoutes.config().put("blacklist", new JSONArray().fluentAdd(pkg));
        // Six minutes exceed the 5-minute interval, so this pass action fetches the third time and
        // stores the blacklist.
        minutesPass(6);
        SwitchPolicyManager.getInstance().doPassAction(application());
        waitFor(() -> stored("blacklist").contains(pkg));
        // Another six minutes would allow a fetch, but the stored blacklist names this package, so
        // the count stays at three.
        minutesPass(6);
        SwitchPolicyManager.getInstance().doPassAction(application());
        pump();
        assertEquals(3, fetches().size());
    }
}
