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

    private List<StubServer.Request> fetches() {
        return server.requests(VivoOrderRoutes.COMMON_CONFIG);
    }

    /** vivo init as the next start of the app runs it. */
    private SwitchPolicyManager start() {
        SwitchPolicyManager manager = new SwitchPolicyManager();
        manager.initSdk(application(), "105512345", false, new ViewState());
        return manager;
    }

    /** The wall clock is not the looper's: the stored update is made six minutes older instead. */
    private void sixMinutesPass() {
        FingerprintStore store = FingerprintStore.getInstance(application());
        store.setLastUpdateTime(store.getLastUpdateTime() - 6 * 60_000L);
    }

    @Test
    public void fetchedConfigIsReadWhereUsedAndKeptForItsInterval() {
        String pkg = application().getPackageName();
        VivoOrderRoutes.config().put("interval", 5);
        VivoOrderRoutes.config().put("APKModelList", new JSONArray().fluentAdd(Build.MODEL));
        VivoOrderRoutes.config().put("antiAddictionAttention", "还有十分钟");
        launchAndInit();
        // a fresh install (whatever the start fetched, maybe before this test's server was up, is dropped)
        FingerprintStore.getInstance(application()).prefs.edit().clear().commit();
        int fetched = fetches().size();

        assertTrue(start().isH5Model());
        waitFor(() -> new PreferenceCache(application()).get("interval", "").equals("5"));
        assertEquals(fetched + 1, fetches().size());
        assertEquals("sdk", fetches().get(fetched).param("configType"));
        assertEquals(pkg, fetches().get(fetched).param("packageName"));

        // the next start takes the mode the config gave this device, without asking again
        assertFalse(start().isH5Model());
        pump();
        assertEquals(fetched + 1, fetches().size());

        AntiAddictionManager antiAddiction = AntiAddictionManager.getInstance();
        antiAddiction.init(application(), VivoAccountRoutes.OPEN_ID, true);
        antiAddiction.new RealNameTimer(660_000L, 1000L).onTick(600_000L);
        assertEquals("还有十分钟", ShadowToast.getTextOfLatestToast());

        // after the interval it asks again; once the package is blacklisted it no longer does
        VivoOrderRoutes.config().put("blacklist", new JSONArray().fluentAdd(pkg));
        sixMinutesPass();
        SwitchPolicyManager.getInstance().doPassAction(application());
        waitFor(() -> fetches().size() == fetched + 2 && new PreferenceCache(application()).get("blacklist", "").contains(pkg));
        sixMinutesPass();
        SwitchPolicyManager.getInstance().doPassAction(application());
        pump();
        assertEquals(fetched + 2, fetches().size());
    }
}
