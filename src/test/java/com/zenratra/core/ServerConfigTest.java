/*
 * Checks how BaseAgent.updateInfo fetches the app config from the local game server and spreads it
 * into AppStart.cache, the static Constant fields and the rules that ConditionUtils evaluates. The
 * updateInfo helper waits until the callback has run, and that callback asserts it runs on the
 * main looper. The tests cover a good fetch, a failed fetch that keeps the previous config, the
 * permissive defaults with no config, and ad and switch rules that depend on Constant.gameLevel.
 */
package com.zenratra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.miredor.host.GameServer;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.Constant;
import com.zenratra.core.utils.ConditionUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.startFor(RuntimeEnvironment.getApplication());
        // gameLevel is static and the rule test raises it to 3, so each test starts from level 0.
        Constant.gameLevel = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void updateInfo() throws InterruptedException {
        final boolean[] called = {false};
        // The call is recorded in an array because a lambda can only capture effectively final
        // locals.
        BaseAgent.updateInfo(() -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            called[0] = true;
        });
        Wait.until(() -> called[0]);
    }

    /** The config comes from the server into the cache and the shared constants. */
    @Test
    public void updateInfoStoresTheServerConfig() throws Exception {
        updateInfo();

        JSONObject cfg = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        assertEquals("redfish", cfg.getString("pubid"));
        // update_data_time is stored in seconds, hence the division by 1000 and the 5 s tolerance.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - AppStart.cache.getLong("update_data_time")) < 5);
        assertTrue(Constant.isLoadComplete);
        assertEquals("redfish", Constant.pubid);
        assertEquals(3600, Constant.pushUpdateTime);
        assertEquals("com.android.vending", Constant.marketInfos.get("googleplay").pkgname);
        assertEquals("https://www.facebook.com/", Constant.marketInfos.get("facebook").weburl);
        // A relative name gets the current domain plus "res/", so "a.png" becomes server.url +
        // "res/a.png"; a full http URL is returned unchanged.
        assertEquals(server.url + "res/a.png", Constant.getUrlResource(Constant.currentDomain, "a.png"));
        assertEquals("http://x/b.png", Constant.getUrlResource(Constant.currentDomain, "http://x/b.png"));
    }

    @Test
    public void failedFetchKeepsTheOldConfig() throws Exception {
        updateInfo();
        String old = AppStart.cache.getString("last_app_cfg");
        // An old time is planted so the check below can tell whether the failed fetch wrote a new
        // one; it must not.
        AppStart.cache.putLong("update_data_time", 100);
        server.stop();

        updateInfo();   // still calls back

        assertEquals(old, AppStart.cache.getString("last_app_cfg"));
        assertEquals(100, AppStart.cache.getLong("update_data_time"));
        assertEquals("redfish", Constant.pubid);
        // Switches from the previous config still hold after the failure.
        assertTrue(ConditionUtils.checkCtrl("check_ctrl"));
    }

    @Test
    public void withoutAConfigNothingIsBlocked() {
        // With no config loaded, every ad placement is allowed, switches are off, and conditions
        // count as met.
        assertFalse(ConditionUtils.adCtrl("interstitial", "pause", null));
        assertFalse(ConditionUtils.checkCtrl("check_ctrl"));
        assertTrue(ConditionUtils.conditionResult());
        assertTrue(ConditionUtils.isConditionMet("from_level_3", null, null, null));
        assertFalse(ConditionUtils.iconTemplate());
        assertFalse(ConditionUtils.adAddfamily());
    }

    @Test
    public void configRulesBlockAndAllow() throws Exception {
        updateInfo();

        // Blocked outright, and blocked until the condition (level 3 or more) holds.
        assertTrue(ConditionUtils.adCtrl("interstitial", "pause", null));
        assertTrue(ConditionUtils.adCtrl("interstitial", "switchin", null));
        assertFalse(ConditionUtils.conditionResult());
        Constant.gameLevel = 3;
        // At level 3 the same placement is no longer blocked, and conditionResult turns true.
        assertFalse(ConditionUtils.adCtrl("interstitial", "switchin", null));
        assertTrue(ConditionUtils.conditionResult());
        // The call returns false even with gameLevel at 3, so the passed 2 is the level that gets
        // checked.
        assertFalse(ConditionUtils.isConditionMet("from_level_3", 2, null, null));
        // Allowed by an "all" rule, and with no rule for the placement or the type.
        assertFalse(ConditionUtils.adCtrl("offer", "main", null));
        assertFalse(ConditionUtils.adCtrl("interstitial", "main", null));
        assertFalse(ConditionUtils.adCtrl("banner", "main", null));
        assertTrue(ConditionUtils.isConditionMet("no_such_condition", null, null, null));
        // Switches.
        assertTrue(ConditionUtils.checkCtrl("check_ctrl"));
        assertFalse(ConditionUtils.checkCtrl("other_ctrl"));
        assertFalse(ConditionUtils.iconTemplate());
    }
}
