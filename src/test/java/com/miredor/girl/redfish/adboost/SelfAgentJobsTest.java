/*
 * Drives SelfAgent's public calls the way the game makes them, each test on top of the base start.
 * It covers lifecycle reports, tasks and their coin rewards, the offer and more walls shown in
 * AdActivity, the floating icon, the exit and push dialogs, native ad records, online parameters
 * and click actions. Most tests make a call and then read the resulting intent, dialog,
 * notification or server event through the base helpers. They drive the web walls by calling their
 * JSBridge objects directly. The heard list records listener callbacks in arrival order, so one
 * equality checks the whole sequence.
 */
package com.miredor.girl.redfish.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miredor.girl.redfish.ExitListener;
import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.NativeAdData;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.utils.ActionUtils;
import com.miredor.girl.redfish.nads.Ads;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfAgentJobsTest extends AdboostTest {
    /**
     * A new list for each test method, since JUnit builds a new test object per method.
     */
    private final List<String> heard = new ArrayList<>();

    /** The first onCreate reports the install's referrer once it is there; onResume reports a push launch. */
    @Test
    public void lifecycleReportsTheInstallReferrerAndPushLaunches() throws Exception {
        // With no install.referrer property set, the referrer flag stays false, yet the last start
        // time is already stored.
        idle();   // no referrer: not supported, tried again on the next start
        assertFalse(AppStart.cache.getBoolean("install_referrer"));
        assertTrue(AppStart.cache.getLong("last_app_start_time") > 0);

        // A percent-encoded referrer; the event awaited below must carry both of its parts as
        // decoded JSON keys and values.
        System.setProperty("install.referrer", "utm_source%3Dfriends%26utm_campaign%3Dspring");
        // Calling start again rebuilds the activity and reruns SelfAgent.onCreate, which now finds
        // the referrer, reports it and sets the flag.
        start();
        waitForEvent("install_referrer", "\"utm_source\":\"friends\"", "\"utm_campaign\":\"spring\"");
        assertTrue(AppStart.cache.getBoolean("install_referrer"));

        // These extras mark the launch as a tapped push, so onResume sends app_msg_push with etype
        // 2.
        activity.setIntent(new Intent().putExtra("push_intent_click", true).putExtra("push_time", 7L));
        SelfAgent.onResume(activity);
        waitForEvent("app_msg_push", "\"etype\":\"2\"");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counting the decor's children before and after shows that onDestroy removed exactly one
        // view.
        int views = decor.getChildCount();
        SelfAgent.onDestroy(activity);
        assertEquals(views - 1, decor.getChildCount());
    }

    /** A task started from the game pays coins times the exchange once it is done. */
    @Test
    public void finishedTasksPayTheirCoins() throws Exception {
        SelfAgent.setTaskActivedListener((context, coins) -> heard.add("reward " + coins));
        // The expected reward 20 at a currency of 2 here, and 30 shown at a currency of 3 in
        // offerWallAndTaskDetail, both fit a base of 10 coins for this task.
        SelfAgent.setCoinCurrency(2f);
        assertTrue(SelfAgent.hasFollowTask());
        assertTrue(SelfAgent.hasTask("com.miredor.girl.redfish.page"));

        // Starting the follow task opens the Facebook web address named in the config.
        SelfAgent.clickTask("com.miredor.girl.redfish.page", 0);
        assertEquals("https://www.facebook.com/", nextStarted().getDataString());
        // Five seconds past the start is enough for this follow to pay. The base helper rewrites
        // the cached start times, which the reward check then reads.
        startedAgo(5);
        // Called twice: the second call pays nothing, so heard holds one reward, and the task is
        // no longer offered afterwards.
        SelfAgent.exeActiveTaskReward();
        SelfAgent.exeActiveTaskReward();

        assertEquals(Arrays.asList("reward 20"), heard);
        assertFalse(SelfAgent.hasFollowTask());
        assertFalse(SelfAgent.hasTask("com.miredor.girl.redfish.page"));
    }

    /** The offer wall lists the tasks with their coins and starts one; the detail page shows one task. */
    @Test
    public void offerWallAndTaskDetail() throws Exception {
        SelfAgent.setCoinCurrency(3f);
        // The unit replaces the coin name on the detail page, and the currency scales the coins
        // shown: 3 gives 30.
        SelfAgent.setCoinUnit("gems");
        assertTrue(SelfAgent.hasOffer());
        SelfAgent.showOffer(0);
        Intent wall = nextStarted();
        // view_type selects what AdActivity shows. In these tests, 2 is the offer wall, 3 the task
        // detail, 4 the more wall and 5 an in-app web page.
        assertEquals(2, wall.getIntExtra("view_type", 0));
        ActivityController<AdActivity> screen = open(wall);
        assertTrue(shadowOf(webView(screen.get())).getLastLoadedUrl().endsWith("/offerwall.htm"));
        JSONObject data = new JSONObject(page(screen.get(), "PageBridge", "getPageData", "[]"));
        assertEquals("Follow us", data.getJSONArray("list").getJSONObject(0).getString("title"));
        assertEquals(30, data.getJSONArray("list").getJSONObject(0).getInt("coins"));
        // The argument is a list index, so 1 picks the second offer, whose action opens the store
        // page for com.miredor.puzzle.
        page(screen.get(), "PageBridge", "gotoAction", "[1]");
        assertEquals("com.miredor.puzzle", Uri.parse(nextStarted().getDataString()).getQueryParameter("id"));
        page(screen.get(), "PageBridge", "finish", "[]");
        // The bridge's finish closes the activity that hosts the wall.
        assertTrue(screen.get().isFinishing());

        // The detail screen is opened directly with view_type 3, not from a wall click, and it
        // shows the first task.
        ActivityController<AdActivity> detail = open(new Intent(app, AdActivity.class).putExtra("view_type", 3));
        JSONObject task = new JSONObject(page(detail.get(), "OfferBridge", "getTaskDetailData", "[]"));
        assertEquals("Follow us", task.getString("title"));
        assertEquals("Earn 30", task.getString("offerTipEarn"));
        assertEquals("gems", task.getString("offerCoins"));
        page(detail.get(), "OfferBridge", "gotoFollow", "[]");
        assertEquals("https://www.facebook.com/", nextStarted().getDataString());
    }

    /** The more wall lists the games and opens the one clicked. */
    @Test
    public void moreWallOpensTheGameClicked() throws Exception {
        assertTrue(SelfAgent.hasMore());
        SelfAgent.showMore();
        Intent more = nextStarted();
        assertEquals(4, more.getIntExtra("view_type", 0));
        ActivityController<AdActivity> screen = open(more);
        assertTrue(shadowOf(webView(screen.get())).getLastLoadedUrl().endsWith("/morewall.htm"));
        JSONObject data = new JSONObject(page(screen.get(), "MoreBridge", "getMoreDatas", "[]"));
        assertEquals("More games", data.getString("moreTitle"));
        // Index 1 of the more list is the racing game, the one clicked below.
        assertEquals("Road Fox", data.getJSONArray("list").getJSONObject(1).getString("title"));

        // Clicking opens that game's web address and sends a more event with value click and the
        // game's package.
        page(screen.get(), "MoreBridge", "gotoMarketByMore", "[1]");
        assertEquals("https://example.com/roadfox", nextStarted().getDataString());
        waitForEvent("\"event\":\"more\"", "\"value\":\"click\"", "com.miredor.racing");
        page(screen.get(), "MoreBridge", "finish", "[]");
        // Robolectric does not run the remaining lifecycle after finish, so the controller takes
        // the screen through pause, stop and destroy before the close event is awaited.
        screen.pause().stop().destroy();
        waitForEvent("\"event\":\"more\"", "\"value\":\"close\"");
    }

    /** The icon gets the size and place asked for, and a click reaches the game's listener. */
    @Test
    public void floatingIconShowsAndHearsClicks() throws Exception {
        assertTrue(SelfAgent.hasIcon());
        // The arguments are x 10, y 20, width 100, height 120 and a click listener. The asserts
        // show y applied as a negative translation, so a larger y moves the icon up.
        SelfAgent.showIcon(activity, 10, 20, 100, 120, () -> heard.add("click"));
        idle();
        IconAdView icon = Ads.find(activity.getWindow().getDecorView(), IconAdView.class).get(0);
        assertEquals(100, icon.getLayoutParams().width);
        assertEquals(120, icon.getLayoutParams().height);
        assertEquals(10f, icon.getTranslationX(), 0);
        assertEquals(-20f, icon.getTranslationY(), 0);

        ((ImageView) icon.getChildAt(0)).performClick();
        assertEquals(Arrays.asList("click"), heard);
        assertEquals("com.miredor.puzzle", Uri.parse(nextStarted().getDataString()).getQueryParameter("id"));
        SelfAgent.iconClick();
        assertEquals("com.miredor.puzzle", Uri.parse(nextStarted().getDataString()).getQueryParameter("id"));

        SelfAgent.hideIcon(activity);
        idle();
        // After hideIcon and an idle, the icon has no parent.
        assertNull(icon.getParent());
    }

    /** The exit dialog shows the ad; "No" keeps the game and lets it ask again, "Exit" is final. */
    @Test
    public void exitDialogAnswers() {
        ExitListener listener = exitListener(heard);
        // Each showExit that shows the dialog first reports loaded, and hasShowExit stays true
        // while the dialog is up.
        SelfAgent.showExit(activity, listener);
        AlertDialog first = dialog();
        assertTrue(first.isShowing());
        assertEquals("Road Fox\nRace the fox", shadowOf(first).getMessage().toString());
        assertTrue(ExitAd.getInstance().hasShowExit);
        // The negative button is No: it calls onNo and clears hasShowExit, so the game may ask
        // again.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ExitAd.getInstance().hasShowExit);

        SelfAgent.showExit(activity, listener);
        // The positive button is Exit: it calls onExit and leaves hasShowExit true. The third
        // showExit below therefore shows nothing, and heard stays at four entries.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ExitAd.getInstance().hasShowExit);
        assertEquals(Arrays.asList("loaded", "no", "loaded", "exit"), heard);
        SelfAgent.showExit(activity, listener);
        idle();
        assertEquals(4, heard.size());
    }

    /** The push is a notification that opens the game, then the option push a dialog with the pushed game. */
    @Test
    public void pushesShowThePushedGame() {
        // With pushes off, showPush shows no dialog and stores 2 under app_push_enable.
        SelfAgent.setPushEnable(false);
        SelfAgent.showPush(activity);
        assertNull(dialog());
        assertEquals(2, AppStart.cache.getInt("app_push_enable"));

        SelfAgent.setPushEnable(true);
        SelfAgent.showPush(activity);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With pushes on, the first notification names Puzzle Sea, and its tap intent carries
        // push_intent_click, the extra that onResume reports on.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Puzzle Sea", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("push_intent_click", false));
        // The same showPush also shows a dialog for the other game, whose positive button opens
        // that game's web address.
        AlertDialog push = dialog();
        assertEquals("Road Fox", shadowOf(push).getTitle().toString());
        push.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/roadfox", nextStarted().getDataString());
    }

    /** Native ads come as the records the game draws itself. */
    @Test
    public void nativeDataForTheGame() {
        NativeAdData ad = SelfAgent.getNativeAdData();
        assertEquals("Puzzle Sea", ad.adData.title);
        assertEquals("native", ad.type);
        List<String> names = new ArrayList<>();
        // Two calls with a count of 1. The final assert only passes if the two calls return
        // different games.
        for (int i = 0; i < 2; i++) {
            List<NativeAdData> list = SelfAgent.getSelfNativeAdData("main", 1);
            assertEquals("selfnative", list.get(0).type);
            names.add(list.get(0).adData.name);
        }
        assertTrue(names.containsAll(Arrays.asList("Puzzle Sea", "Road Fox")));
    }

    /** Online parameters and switches come from the config. */
    @Test
    public void onlineParams() {
        assertEquals("20", SelfAgent.getOnlineParam("reward_video_coins"));
        // An unknown parameter gives an empty string, and an unknown control gives false.
        assertEquals("", SelfAgent.getOnlineParam("no_such_param"));
        assertTrue(SelfAgent.getCheckCtrl());
        assertFalse(SelfAgent.getCheckCtrl("no_such_ctrl"));
        assertFalse(SelfAgent.getCheckResult());
    }

    /** A click opens the store, the browser, the in-app page, the walls or the page to follow. */
    @Test
    public void clickActions() {
        // With the store app installed, the store action targets that package with a market URI.
        install("com.android.vending");
        SelfAdData puzzle = DataAdapter.getSelfAdData("more").get(0);
        ActionUtils.gotoAction(activity, puzzle, "more");
        Intent store = nextStarted();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.miredor.puzzle", store.getDataString());

        SelfAdData follow = DataAdapter.getTask(0);
        // Without the app, a follow without a package still gets its account in the web address.
        Constant.marketInfos.get("facebook").weburl = "https://www.facebook.com/$ACCOUNT";
        follow.pkgname = null;
        ActionUtils.gotoAction(activity, follow, "offer");
        assertEquals("https://www.facebook.com/redfishgame", nextStarted().getDataString());
        install("com.facebook.katana");
        ActionUtils.gotoAction(activity, follow, "offer");
        assertEquals("fb://page/redfishgame", nextStarted().getDataString());

        SelfAdData racing = DataAdapter.getSelfAdData("more").get(1);
        // The action webview opens AdActivity with view_type 5, which loads the game's web
        // address.
        racing.action = "webview";
        ActionUtils.gotoAction(activity, racing, "more");
        Intent web = nextStarted();
        assertEquals(5, web.getIntExtra("view_type", 0));
        assertEquals("https://example.com/roadfox", shadowOf(webView(open(web).get())).getLastLoadedUrl());

        // With another package, the actions more and offer open the walls instead, with view_type
        // 4 and 2.
        racing.pkgname = "com.miredor.other";
        racing.action = "more";
        ActionUtils.gotoAction(activity, racing, "more");
        assertEquals(4, nextStarted().getIntExtra("view_type", 0));
        racing.action = "offer";
        ActionUtils.gotoAction(activity, racing, "more");
        assertEquals(2, nextStarted().getIntExtra("view_type", 0));
    }
}
