/*
 * Checks that the manifest's Application subclass AppStart sets up the shared core. It publishes
 * itself as AppStart.mApp, creates AppStart.cache, and keeps BaseAgent.currentActivity pointed at
 * the activity in front. A second test writes typed values to the cache, runs onCreate again, and
 * reads them back along with the defaults for keys never written.
 */
package com.zenratra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's Application holds the app and the cache and follows the activities. */
    @Test
    public void applicationStartsTheCore() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppStart);
        assertSame(app, AppStart.mApp);
        assertNotNull(AppStart.cache);

        // currentActivity follows the most recently resumed activity. The second replaces the
        // first, the first returns when resumed after the second is destroyed, and the field is
        // null once no activity is left.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), BaseAgent.currentActivity);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), BaseAgent.currentActivity);
        second.pause().stop().destroy();
        first.resume();
        assertSame(first.get(), BaseAgent.currentActivity);
        first.pause().stop().destroy();
        assertNull(BaseAgent.currentActivity);
    }

    @Test
    public void cacheKeepsValuesAcrossAStart() {
        // One value of each kind (boolean, int, long, Serializable list) is written, so each
        // getter is checked after the restart.
        AppStart.cache.putBoolean("age_policy", false);
        AppStart.cache.putInt("app_push_enable", 2);
        AppStart.cache.putLong("last_app_start_time", 1234567890123L);
        AppStart.cache.putSerializable("taskAdDatas", new ArrayList<>(Arrays.asList("a", "b")));

        ((AppStart) RuntimeEnvironment.getApplication()).onCreate();   // a new cache over the same store

        assertFalse(AppStart.cache.getBoolean("age_policy", true));
        assertEquals(2, AppStart.cache.getInt("app_push_enable"));
        assertEquals(1234567890123L, AppStart.cache.getLong("last_app_start_time"));
        assertEquals(Arrays.asList("a", "b"), AppStart.cache.getSerializable("taskAdDatas"));
        // Keys never written give the defaults.
        assertTrue(AppStart.cache.getBoolean("isChildDirected", true));
        // Without a passed default the getters give false, 0, the empty string and null;
        // getBoolean with a default returns that default.
        assertFalse(AppStart.cache.getBoolean("install_referrer"));
        assertEquals(0, AppStart.cache.getLong("update_data_time"));
        assertEquals("", AppStart.cache.getString("last_app_cfg"));
        assertNull(AppStart.cache.getSerializable("none"));
    }
}
