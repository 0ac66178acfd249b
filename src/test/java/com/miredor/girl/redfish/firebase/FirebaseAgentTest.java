/*
 * Drives FirebaseAgent's calls: email sign-up and sign-in, Google and Facebook sign-in through a
 * screen started for result, database writes and reads, and remote config. A single Listener
 * implements all four callback interfaces and adds one line per callback to heard, so each test
 * checks the whole sequence in order. Tests idle the main looper before asserting, so queued
 * results have arrived. start signs out, so no user carries over between tests.
 */
package com.miredor.girl.redfish.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.cysaren.jinx.qx.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.miredor.girl.redfish.nads.Ads;
import com.zenratra.analytics.modle.CurrentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAgentTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    /**
     * The same listener is passed to every call, so all callbacks land in the one heard list.
     */
    private final Listener listener = new Listener();

    /** Unity's side of every callback: each one heard, in order. */
    class Listener implements SignListener, RDBSaveListener, RDBQueryListener, RemoteConfigCallBack {
        public void onSuccess(CurrentUser user) {
            heard.add("signed in " + user.email + " " + user.displayName);
        }

        public void onFailed(String message) {
            heard.add("sign-in failed: " + message);
        }

        public void onSaveSuccess() {
            heard.add("saved");
        }

        public void onSaveFailed(String message) {
            heard.add("save failed: " + message);
        }

        public void onQuerySuccess(Object data) {
            // Records the runtime class name of the data, which shows whether a read returned a
            // String or the class that was asked for.
            heard.add(data.getClass().getSimpleName() + " " + data);
        }

        public void onQueryFailed(String message) {
            heard.add("read failed: " + message);
        }

        public void onFetchSuccess(Map<String, String> configs) {
            // Copying the configs into a TreeMap prints the keys in sorted order, so the recorded
            // string does not depend on the map's iteration order.
            heard.add("fetched " + new TreeMap<>(configs));
        }

        public void onFetchFailed(String message) {
            heard.add("fetch failed: " + message);
        }
    }

    /** The game's data, stored as JSON and read back as this class. */
    static class Progress {
        int level;
        String stage;

        @Override
        public String toString() {
            // Gives "level stage", for example "3 forest", which is the text onQuerySuccess
            // records.
            return level + " " + stage;
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty loop consumes every activity started for result during setup.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what the start opened (the permission request) is not this test's
        }
        FirebaseAgent.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sign-in screen the agent asked for, clicks a button if given; the result reaches the game's activity. */
    private void answer(String button) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Loads the class named by the intent's component and builds it with that intent, so the
        // test handles whichever sign-in screen the agent asked for.
        Class<? extends Activity> screenClass = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, asked.intent).setup().get();
        if (button != null) {
            Ads.click(screen.getWindow().getDecorView(), button);
        }
        // Passes the screen's result code and data back to the asking activity, then idles so the
        // agent's callback has run.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void signsUpSignsOutAndSignsInWithEmail() {
        assertNull(FirebaseAgent.getCurrentUser());
        FirebaseAgent.createUserWithEmailAndPassword("ana@example.com", "secret1", listener);
        idle();
        FireUser ana = FirebaseAgent.getCurrentUser();
        assertEquals("ana@example.com", ana.email);
        FirebaseAgent.signOut();
        assertNull(FirebaseAgent.getCurrentUser());
        FirebaseAgent.signInWithEmailAndPassword("ana@example.com", "secret1", listener);
        idle();
        assertEquals(ana.uid, FirebaseAgent.getCurrentUser().uid);
        // Email users have no display name, so both records end in null.
        assertEquals(Arrays.asList("signed in ana@example.com null", "signed in ana@example.com null"), heard);
    }

    @Test
    public void signsInWithTheDevicesGoogleAccount() throws Exception {
        Account account = new Account("bo@example.com", "com.google");
        // Adds a Google account to the shadow account manager with displayName user data.
        // answer(null) then returns the screen's result without pressing any button.
        shadowOf(AccountManager.get(activity)).addAccount(account);
        AccountManager.get(activity).setUserData(account, "displayName", "Bo");
        FirebaseAgent.signInWithGoogle(activity, listener);
        answer(null);
        assertEquals(Arrays.asList("signed in bo@example.com Bo"), heard);
        assertEquals("Bo", FirebaseAgent.getCurrentUser().displayName);
    }

    @Test
    public void signsInWithFacebook() throws Exception {
        FirebaseAgent.signInWithFacebook(activity, listener);
        answer("Log in");
        // This Facebook sign-in yields a user with neither email nor name.
        assertEquals(Arrays.asList("signed in null null"), heard);
    }

    @Test
    public void valuesWrittenAreReadBackAsTextOrAsTheClassAsked() {
        FirebaseAgent.createUserWithEmailAndPassword("cy@example.com", "secret1", listener);
        idle();
        Progress progress = new Progress();
        progress.level = 3;
        progress.stage = "forest";
        // Both writes return true at once; their saved callbacks arrive only after the idle.
        assertTrue(FirebaseAgent.writeCurrentUserConfigs(progress, listener));
        assertTrue(FirebaseAgent.writeDBConfigs("scores", "week1", 120, listener));
        idle();
        // A read given a class returns that type, and a read without one returns text. So the same
        // Progress comes back as an object and as its JSON string, and 120 comes back as Integer
        // and as String.
        FirebaseAgent.getCurrentUserConfigs(Progress.class, listener);
        FirebaseAgent.getCurrentUserConfigs(listener);
        FirebaseAgent.getDBConfigs("scores", "week1", Integer.class, listener);
        FirebaseAgent.getDBConfigs("scores", "week1", listener);
        idle();
        assertEquals(Arrays.asList("signed in cy@example.com null", "saved", "saved", "Progress 3 forest",
                "String {\"level\":3,\"stage\":\"forest\"}", "Integer 120", "String 120"), heard);
    }

    @Test
    public void fetchedRemoteValuesOverrideTheDefaults() {
        // published is static, so it is cleared first. The fetched 200 then overrides the default
        // 100 for coins, while event keeps its default.
        FirebaseRemoteConfig.published.clear();
        FirebaseRemoteConfig.published.put("coins", "200");
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("coins", 100);
        defaults.put("event", "none");
        assertTrue(FirebaseAgent.initRemoteCofigs(defaults));
        FirebaseAgent.getRemoteCofigs(listener);
        idle();
        assertEquals(Arrays.asList("fetched {coins=200, event=none}"), heard);
    }

    @Test
    public void anExistingEmailOrAWrongPasswordFailsWithTheReason() {
        FirebaseAgent.createUserWithEmailAndPassword("di@example.com", "secret1", listener);
        // The second create with the same email fails through onFailed. The later sign-in with the
        // other password also fails, leaving no current user.
        FirebaseAgent.createUserWithEmailAndPassword("di@example.com", "secret2", listener);
        FirebaseAgent.signOut();
        FirebaseAgent.signInWithEmailAndPassword("di@example.com", "secret2", listener);
        idle();
        assertNull(FirebaseAgent.getCurrentUser());
        assertEquals(Arrays.asList("signed in di@example.com null",
                "sign-in failed: The email address is already in use by another account.",
                "sign-in failed: The password is invalid or the user does not have a password."), heard);
    }

    @Test
    public void readingBeforeSignInOrAMissingKeyIsReported() {
        // Reading user data with no one signed in fails, and reading a path never written fails
        // with the path named in the message.
        FirebaseAgent.getCurrentUserConfigs(listener);
        FirebaseAgent.getDBConfigs("scores", "never-written", listener);
        idle();
        assertEquals(Arrays.asList("read failed: no signed-in user", "read failed: no data at scores/never-written"), heard);
    }
}
