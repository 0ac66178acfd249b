/*
 * Base for the adboost Robolectric tests. Before each test, start brings up the game server for
 * the application and resets SelfAgent's static isInit flag by reflection. It then sets the
 * SelfConstant switches and ExitAd's flag to known values, builds the main activity, waits for the
 * config fetch, and creates and loads SelfAgent. Helpers let a subclass drain the main looper and
 * read started intents and the latest dialog. They also call a page's JSBridge, register installed
 * packages and age the recorded tasks. stop clears the referrer property and stops the server, so
 * one test's state does not reach the next.
 */
package com.miredor.girl.redfish.adboost;

import static com.zenratra.core.Wait.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.cysaren.jinx.qx.MainActivity;
import com.miredor.girl.redfish.ExitListener;
import com.miredor.girl.redfish.adboost.model.TaskData;
import com.miredor.girl.redfish.adboost.utils.TaskUtils;
import com.miredor.host.GameServer;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.jsbridge.JSBridge;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the server stand-in and the app, fetches the config, and starts SelfAgent as the game does. */
abstract class AdboostTest {
    Application app;
    GameServer server;
    Activity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GameServer.startFor(app);
        // isInit is a private static field of SelfAgent, so it keeps whatever value an earlier
        // test in the same JVM left. Reflection sets it back to false before this test's onCreate.
        Field init = SelfAgent.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        SelfConstant.exchange = 1;
        SelfConstant.showCoins = true;
        SelfConstant.pushEnable = true;
        ExitAd.getInstance().hasShowExit = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, because a lambda may only capture effectively final locals. The
        // callback sets it and until polls it, so SelfAgent is created only after the config fetch
        // has finished.
        final boolean[] fetched = {false};
        BaseAgent.updateInfo(() -> fetched[0] = true);
        until(() -> fetched[0]);
        SelfAgent.onCreate(activity);
        SelfAgent.initData(activity);
        // The wall singletons outlive a test's app: they load again with this one.
        MoreAd.getInstance().loadAd();
        // Once both walls are loaded, the empty while loop that follows pops every activity start
        // queued during setup. This way nextStarted in a test returns only intents caused by that
        // test's own steps.
        OfferAd.getInstance().loadAd();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** An exit listener that notes each callback. */
    static ExitListener exitListener(final List<String> heard) {
        // Each callback appends a fixed tag, except onAdError, which appends the error message
        // itself. A test can then compare the whole callback sequence with one list equality.
        return new ExitListener() {
            @Override
            public void onExit() {
                heard.add("exit");
            }

            @Override
            public void onNo() {
                heard.add("no");
            }

            @Override
            public void onAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onAdError(String errorMsg) {
                heard.add(errorMsg);
            }
        };
    }

    @After
    public void stop() {
        // System properties live for the whole JVM, so a referrer set by one test would otherwise
        // be seen by the next test's start.
        System.clearProperty("install.referrer");
        server.stop();
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted UI work and callbacks have happened
        // before a test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an analytics event whose body has all the parts. */
    void waitForEvent(String... parts) throws InterruptedException {
        // Polls the server's recorded events until a single event contains every part, in any
        // order within it. With no parts given, any recorded event matches.
        until(() -> server.events.stream().anyMatch(e -> {
            for (String part : parts) if (!e.contains(part)) return false;
            return true;
        }));
    }

    Intent nextStarted() {
        // Idles first so an activity start posted to the looper is recorded. Each call consumes
        // one started intent, and it returns null when none is left.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the AdActivity an intent names, as the system would. */
    static ActivityController<AdActivity> open(Intent intent) {
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible, so its WebView exists before a test reads it.
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    /** A call of the page's script: JSBridge.call(protocol, method, args). */
    static String page(Activity screen, String protocol, String method, String args) {
        // Fetches the object registered under the name JSBridge on the screen's WebView and calls
        // it directly, as the page's script would. args is a JSON array string such as "[1]", and
        // the bridge's reply string is returned unchanged.
        return ((JSBridge.Page) shadowOf(webView(screen)).getJavascriptInterface("JSBridge")).call(protocol, method, args);
    }

    static WebView webView(Activity screen) {
        // Assumes the first child of the activity's content frame is the WebView; any other view
        // there makes the cast fail.
        return (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static AlertDialog dialog() {
        // Idles so a dialog shown by posted work exists. getLatestDialog returns the most recently
        // created dialog, or null if none was created.
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    void install(String pkg) {
        // Registers the package with the shadow package manager, so code that looks up an
        // installed app finds it. The name is set on both PackageInfo and its ApplicationInfo.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Moves the start of every recorded task that many seconds into the past. */
    @SuppressWarnings("unchecked")
    static void startedAgo(long seconds) {
        // Reads the list cached under taskAdDatas and sets each start time, in epoch seconds, to
        // now minus seconds; for example, 5 at a clock of 1,000,000 gives 999,995. It then writes
        // the list back and calls TaskUtils.initTaskData. If no list is cached, the loop throws a
        // NullPointerException.
        ArrayList<TaskData> tasks = (ArrayList<TaskData>) AppStart.cache.getSerializable("taskAdDatas");
        for (TaskData task : tasks) task.taskStartTime = System.currentTimeMillis() / 1000 - seconds;
        AppStart.cache.putSerializable("taskAdDatas", tasks);
        TaskUtils.initTaskData();
    }
}
