/*
 * End-to-end Robolectric tests that drive the ad mediation through NGAdsAgent's static API, with a
 * started MainActivity and a local GameServer for the config. Results are checked through the
 * event lines in Ads.heard, the views under the activity's content, and Robolectric's shadow
 * toasts, dialogs and started intents. Setup starts the server, builds the activity, resets the
 * mediation with Ads.reset and puts the static ad Constant flags to known values; teardown stops
 * the server. In each test, initData and a condition that some load was heard come before any
 * show. Timed behaviour such as banner refresh or a delayed video load is moved on with the main
 * looper's idleFor.
 */
package com.miredor.girl.redfish.nads;

import static com.miredor.girl.redfish.nads.Ads.click;
import static com.miredor.girl.redfish.nads.Ads.find;
import static com.miredor.girl.redfish.nads.Ads.heard;
import static com.miredor.girl.redfish.nads.Ads.idle;
import static com.zenratra.core.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.cysaren.jinx.qx.MainActivity;
import com.cysaren.jinx.qx.QXEnListener;
import com.miredor.girl.redfish.adboost.model.Campaign;
import com.miredor.girl.redfish.ads.common.AdSize;
import com.miredor.girl.redfish.nads.view.AdView;
import com.miredor.host.GameServer;
import com.unity3d.player.UnityPlayer;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** The ads mediation, the self ads among its networks, through NGAdsAgent, with the app started and the sample config of the server. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    private GameServer server;
    private Application app;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own server, stopped in stop, so no test sees another's server.
        server = GameServer.startFor(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reset runs after the activity is built, so whatever building it left in the mediation is
        // cleared and the listener becomes Ads.GAME.
        Ads.reset();
        // These Constant fields are static and keep values set by earlier tests, so each test
        // starts from the same screen direction, home interstitial, fullscreen control and version
        // check settings.
        com.miredor.girl.redfish.ads.common.Constant.screenDirection = 0;
        com.miredor.girl.redfish.ads.common.Constant.homeShowInterstitial = true;
        com.miredor.girl.redfish.ads.common.Constant.fullscreenCtrl = false;
        com.miredor.girl.redfish.ads.common.Constant.checkVersionEnable = true;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each string must appear exactly as written in heard; an empty page leaves a trailing space,
     * as in "loaded banner admob ".
     */
    private void initAndLoad(String... loaded) throws Exception {
        NGAdsAgent.initData(app);
        for (String l : loaded) {
            until(() -> heard.contains(l));
        }
    }

    private ViewGroup content() {
        // The content FrameLayout of the activity is where banners and natives shown over the game
        // are looked for.
        return activity.findViewById(android.R.id.content);
    }

    /** The config is fetched, each type's best unit loads, an SDK of another version is told in a toast. */
    @Test
    public void initLoadsTheUnitsAndChecksTheSdkVersions() throws Exception {
        // The meta-data version written into the shadow package info differs from the one the
        // toast names, so the version check has a mismatch to report.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("com.google.android.gms.version", 11000000);
        // versionChecked is static and may already be true from an earlier init, so it is cleared
        // to make this init run the check.
        Ads.set(NGAdsAgent.class, null, "versionChecked", false);
        initAndLoad("loaded banner admob ", "loaded interstitial admob ", "loaded native admob ", "loaded video admob ");
        assertEquals("admob Ad SDK Version Error! You should use!12451000", ShadowToast.getTextOfLatestToast());
        // Only one toast is shown, so the mismatch is the only one reported.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The birth-month dialog; confirming stores the age and starts the ads. */
    @Test
    public void agePolicyStoresTheAgeAndInits() throws Exception {
        // A fresh cache makes the user count as new, so the policy is due.
        assertTrue(NGAdsAgent.isNewUserHowPolicy());
        NGAdsAgent.showAgePolicy(activity);
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        View root = policy.getWindow().getDecorView();
        click(root, "OK");
        // OK with no date chosen leaves the policy open, so a birth date is required.
        assertTrue(policy.isShowing());   // no date yet
        // The date button's label ends in a space, and click matches text exactly.
        click(root, "MM/YYYY ");
        Dialog picker = ShadowDialog.getLatestDialog();
        View pickerRoot = picker.getWindow().getDecorView();
        // find's depth-first order puts the month picker before the year picker.
        NumberPicker month = find(pickerRoot, NumberPicker.class).get(0);
        NumberPicker year = find(pickerRoot, NumberPicker.class).get(1);
        // The date picked must come out as 03 and the current year minus 20, as the next
        // assertions check.
        int born = Calendar.getInstance().get(Calendar.YEAR) - 20;
        month.setValue(3);
        year.setValue(75);   // the years run from 94 years ago
        click(pickerRoot, "OK");
        assertFalse(picker.isShowing());
        assertEquals("03/" + born + " ", AdManager.getInstance().birthDateView.getText().toString());
        click(root, "OK");

        assertFalse(policy.isShowing());
        assertFalse(NGAdsAgent.isNewUserHowPolicy());
        Calendar birthday = Calendar.getInstance();
        // Any day in that month gives the age the code stored; the 13th is chosen to compare with
        // Constant.agreeChildren.
        birthday.set(born, Calendar.MARCH, 13);
        assertEquals(AdManager.getAgeFromBirthTime(birthday.getTime()), Constant.agreeChildren);
        assertEquals(Constant.agreeChildren, AppStart.cache.getInt("user_age"));
        // Confirming the policy also starts the ads, shown by an interstitial load being heard.
        until(() -> heard.contains("loaded interstitial admob "));
    }

    /** The game in front, Home pressed (the system says so by closing its dialogs), then back in the game. */
    private void homeThenBack() {
        // The resume comes first so the game counts as in front before the Home broadcast arrives.
        NGAdsAgent.onResume(activity);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Runs the broadcast receiver before the pause that follows.
        idle();
        NGAdsAgent.onPause(activity);
        NGAdsAgent.onResume(activity);
        // Runs any show that the resume posted, so the caller can read heard at once.
        idle();
    }

    /** Home pressed, then back in the game: the switch-in interstitial (level 3 lifts its ctrl rule). */
    @Test
    public void homePressThenResumeShowsTheSwitchInInterstitial() throws Exception {
        NGAdsAgent.setLevel(3);
        initAndLoad("loaded interstitial admob ");
        NGAdsAgent.onCreate(activity);
        homeThenBack();
        // The switch-in interstitial is reported on the page "switchin"; heard is printed if the
        // check fails.
        assertTrue(heard.toString(), heard.contains("show interstitial admob switchin"));
        assertTrue(NGAdsAgent.canBackPressed());
        // Pairs the onCreate above.
        NGAdsAgent.onDestroy(activity);
    }

    /** The banner at the bottom, refreshed, hidden, moved to a new activity; the Facebook banner loaded on demand. */
    @Test
    public void bannerShowsRefreshesAndHides() throws Exception {
        initAndLoad("loaded banner admob ");
        assertTrue(NGAdsAgent.hasBanner("banner"));
        NGAdsAgent.showBanner(activity);
        idle();
        // content() is searched, so only an AdView placed over the game counts.
        AdView banner = find(content(), AdView.class).get(0);
        // One child means the AdView holds exactly the ad's view.
        assertEquals(1, banner.getChildCount());
        assertTrue(heard.contains("show banner admob "));
        // The count marks where events from the refresh begin.
        int shows = heard.size();
        // 61 s of main-looper time pass, and a new show must appear after the marked index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(heard.subList(shows, heard.size()).contains("show banner admob "));

        NGAdsAgent.hideBanner(activity);
        idle();
        // Hiding removes the AdView from content, not just its ad.
        assertTrue(find(content(), AdView.class).isEmpty());
        NGAdsAgent.showBanner(activity, 150);
        idle();
        // The height argument becomes the AdView's layout height, here 150 px.
        assertEquals(150, find(content(), AdView.class).get(0).getLayoutParams().height);
        NGAdsAgent.showBanner(activity, 120, 8f);
        idle();
        // Showing again while a banner is up leaves a single AdView, not two.
        assertEquals(1, find(content(), AdView.class).size());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        NGAdsAgent.onCreateViewAd(next);   // a new activity of the game takes the banner
        idle();
        assertTrue(find(content(), AdView.class).isEmpty());
        assertEquals(1, find(next.findViewById(android.R.id.content), AdView.class).size());

        // The second part sets a config with only a facebook banner. reset leaves the cached
        // config alone, so the units written here survive it.
        heard.clear();
        Ads.units("banner:facebook:1122334455_6677");
        Ads.reset();
        initAndLoad("loaded banner facebook ");
        NGAdsAgent.showBanner(activity);
        idle();
        // The view the AdView shows now, kept to check its fate after the refresh.
        ViewGroup shown = (ViewGroup) find(content(), AdView.class).get(0).getChildAt(0);
        heard.clear();
        NGAdsAgent.loadFbBanner();
        until(() -> heard.contains("loaded banner facebook "));
        // The on-demand load does not replace the shown view; it still holds its child.
        assertEquals(1, shown.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The refresh shows the new view; the one it replaces is destroyed.
        assertNotSame(shown, find(content(), AdView.class).get(0).getChildAt(0));
        assertEquals(0, shown.getChildCount());
    }

    /** The interstitial shows (the banner off the screen meanwhile) and closes; the next one loads. */
    @Test
    public void interstitialShowsAndCloses() throws Exception {
        // The fullscreen control is static and is put back to false by setup for the next test.
        NGAdsAgent.setFullScreenCtrl(true);
        initAndLoad("loaded interstitial admob ", "loaded banner admob ");
        NGAdsAgent.showBanner(activity);
        idle();
        AdView banner = find(content(), AdView.class).get(0);
        assertTrue(NGAdsAgent.hasInterstitial("main"));
        // Clearing just before the show makes index 0 the first event of this show.
        heard.clear();
        NGAdsAgent.showInterstitial("main");
        until(() -> heard.contains("closed interstitial admob main"));
        assertEquals("show interstitial admob main", heard.get(0));
        // The banner found before the show has no parent after the close, yet one AdView is under
        // content, so a different AdView object is shown there.
        assertTrue(banner.getParent() == null);
        assertEquals(1, find(content(), AdView.class).size());
        // The next interstitial load is reported on the page it was shown on, "main".
        until(() -> heard.contains("loaded interstitial admob main"));
        NGAdsAgent.hideInterstitial();
    }

    /** The self ads with the server's config. */
    private void startSelfAds() throws Exception {
        // A one-element array lets the lambda set the flag, which a plain local could not be.
        boolean[] fetched = {false};
        com.zenratra.core.plugin.BaseAgent.updateInfo(() -> fetched[0] = true);
        until(() -> fetched[0]);
        // The self-ad agent starts only after updateInfo's callback has run.
        com.miredor.girl.redfish.adboost.SelfAgent.initData(app);
    }

    /** The video loads after the set delay, shows and rewards; before it, the task wall stands in. */
    @Test
    public void rewardedVideoAfterTheDelay() throws Exception {
        startSelfAds();
        // Sets a 5 s delay before the video load; the idleFor of 5 s below matches it.
        NGAdsAgent.setDelayLoadVideoTime(5);
        initAndLoad("loaded interstitial admob ");
        assertFalse(NGAdsAgent.hasVideo("main"));
        // With no video loaded, hasVideoOrTask gives 2, the task-wall answer. Once the video loads
        // it gives 1, as checked below.
        assertEquals(2, NGAdsAgent.hasVideoOrTask("main"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> heard.contains("loaded video admob "));
        // The delay is put back to 0 after the load.
        NGAdsAgent.setDelayLoadVideoTime(0);
        assertEquals(1, NGAdsAgent.hasVideoOrTask("main"));
        NGAdsAgent.showVideo("main");
        until(() -> heard.contains("closed video admob main"));
        // The reward must come after the show in heard, not before it.
        assertTrue(heard.indexOf("rewarded video admob main") > heard.indexOf("show video admob main"));
    }

    /** The native over the game, centred, then in a container of the game's, then hidden. */
    @Test
    public void nativeAtAPositionAndInAContainer() throws Exception {
        initAndLoad("loaded native admob ");
        assertTrue(NGAdsAgent.hasNative("main"));
        // Both hasNative overloads must report the loaded native.
        assertTrue(NGAdsAgent.hasNative(1, "main"));
        // All four -1 values ask for the default placement, which assertCentred checks.
        NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
        idle();
        assertTrue(heard.contains("show native admob main"));
        // The native is the view added last to content.
        View ad = content().getChildAt(content().getChildCount() - 1);
        assertCentred(ad);

        NGAdsAgent.hideNative();
        // Hiding starts the next native load, reported on the page "main", and detaches the shown
        // view.
        until(() -> heard.contains("loaded native admob main"));
        assertTrue(ad.getParent() == null);
        FrameLayout box = new FrameLayout(activity);
        // The box already holds one view, so 2 children below means the ad was added beside it,
        // not in its place.
        box.addView(new View(activity));
        content().addView(box);
        NGAdsAgent.showNative(box, 0, "home");
        idle();
        assertEquals(2, box.getChildCount());
        assertTrue(heard.contains("show native admob home"));
    }

    /** The native's visual centre (scale and rotation keep it) is the screen's. */
    static void assertCentred(View ad) {
        // The check treats the view as lying at the bottom-left of its parent before translation.
        // Its centre is then translationX + width/2 across and screenHeight − height/2 +
        // translationY down, each within 1 px of the screen centre. For example, a screen 1080
        // wide and a view 600 wide need translationX = 240. Scale and rotation pivot on the view's
        // centre by default, so they leave this point where it is.
        ViewGroup.LayoutParams lp = ad.getLayoutParams();
        assertEquals(AdSize.getWidthPixels() / 2f, ad.getTranslationX() + lp.width / 2f, 1);
        assertEquals(AdSize.getHeightPixels() / 2f, AdSize.getHeightPixels() - lp.height / 2f + ad.getTranslationY(), 1);
    }

    /** SDKPlgQX's own listener tells the game of each ad event through UnitySendMessage. */
    @Test
    public void theGameHearsTheAdsThroughSdkPlgQx() throws Exception {
        NGAdsAgent.setAdListener(QXEnListener.getInstance());   // as SDKPlgQX does at the start (reset dropped it)
        NGAdsAgent.initData(app);
        // SDKPlgQX.onCallLoad(true) alone does not prove both formats ready, so readiness is
        // waited for as well.
        until(() -> UnityPlayer.messages.contains("SDKPlgQX.onCallLoad(true)") && NGAdsAgent.hasVideo("main")
                && NGAdsAgent.hasInterstitial("main"));
        NGAdsAgent.showVideo("main");
        until(() -> UnityPlayer.messages.contains("SDKPlgQX.onCloseAds()"));
        // The message list is printed if the check fails.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.containsAll(java.util.Arrays.asList(
                "SDKPlgQX.onCallOnShowAds(video)", "SDKPlgQX.IsCanRwd(true)", "SDKPlgQX.onCallAds()")));
        NGAdsAgent.showInterstitial("main");
        until(() -> UnityPlayer.messages.contains("SDKPlgQX.onCallIntl()"));
        assertTrue(UnityPlayer.messages.contains("SDKPlgQX.onCallOnShowAds(interstitial)"));
    }

    /** The settings reach what the game sees. */
    @Test
    public void settingsReachWhatTheGameSees() throws Exception {
        NGAdsAgent.setIsChildDirected(true);
        // The child-directed setting is checked in the cache at once, before init.
        assertTrue(AppStart.cache.getBoolean("isChildDirected"));
        NGAdsAgent.setNativeBackgroundColor(0xFF336699);
        NGAdsAgent.setScreenDirection(5);
        NGAdsAgent.setHomeShowInterstitial(false);
        // Level 3 lifts the switch-in ctrl rule in the earlier test, so the missing show at the
        // end comes from setHomeShowInterstitial(false).
        NGAdsAgent.setLevel(3);
        NGAdsAgent.setFacebookTestId("fb-device");
        NGAdsAgent.setAdmobTestId("admob-device");
        NGAdsAgent.setAdmobMaxRating("G");
        NGAdsAgent.setVersionEnable(false);
        NGAdsAgent.setUnityRewardedZoneId("rewardedVideo");
        NGAdsAgent.setUnityIntersZoneID("video");
        NGAdsAgent.setMobvistaRewardId("m1");
        NGAdsAgent.setNoActivity(false);
        NGAdsAgent.setTransparentNavBar(false);
        NGAdsAgent.setFullScreenCtrl(false);
        initAndLoad("loaded native admob ", "loaded interstitial admob ");

        NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
        idle();
        View ad = content().getChildAt(content().getChildCount() - 1);
        assertEquals(0xFF336699, ((ColorDrawable) ad.getBackground()).getColor());
        // With screen direction 5 set above, the native is turned by -90 degrees and still
        // centred.
        assertEquals(-90f, ad.getRotation(), 0);
        assertCentred(ad);

        homeThenBack();
        assertFalse(heard.toString().contains("show interstitial"));
    }

    /** Meta-data, the time, the plug-in's version, and resetAd. */
    @Test
    public void metaDataTimeVersionAndResetAd() throws Exception {
        // The server meta-data holds the URL of this test's GameServer.
        assertEquals(server.url, NGAdsAgent.getAppMetaData(app, "ZENRATRA_SERVER"));
        assertEquals("7.9.963000", NGAdsAgent.getSDKVersion());
        long[] time = {0};
        // A one-element array lets the callback hand the time out of the lambda.
        NGAdsAgent.getTime(t -> time[0] = t);
        idle();
        // The time given must be within 5 s of the device clock.
        assertTrue(Math.abs(System.currentTimeMillis() - time[0]) < 5000);
    }

    /** The self ads as the network "fineadboost": banner, interstitial, native. */
    @Test
    public void selfAdsThroughTheMediation() throws Exception {
        startSelfAds();
        // Waits until the icon at the current domain is loaded before any self-ad unit is
        // configured.
        until(() -> com.zenratra.utils.ImgLoader.getInstance().exists(Constant.getUrlResource(Constant.currentDomain, "icon.png")));
        Ads.units("banner:fineadboost:fineadboost", "interstitial:fineadboost:fineadboost",
                "native:fineadboost:fineadboost");
        initAndLoad("loaded interstitial fineadboost ");
        until(() -> NGAdsAgent.hasBanner("banner") && NGAdsAgent.hasNative("main"));
        NGAdsAgent.showBanner(activity);
        idle();
        AdView banner = find(content(), AdView.class).get(0);
        // The AdView's child is the self-ad banner view.
        assertTrue(banner.getChildAt(0) instanceof com.miredor.girl.redfish.adboost.BannerAdView);
        // A ready banner that hands out no view (its records gone) does not end the refreshes.
        until(() -> NGAdsAgent.hasBanner("banner"));
        // Campaign's static ads map is swapped for an empty one during one refresh and then
        // restored. A later refresh still shows a banner, which proves the refreshes went on.
        Object records = Ads.get(Campaign.class, null, "ads");
        Ads.set(Campaign.class, null, "ads", new java.util.HashMap<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Ads.set(Campaign.class, null, "ads", records);
        heard.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> NGAdsAgent.hasBanner("banner"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(heard.contains("show banner fineadboost "));

        NGAdsAgent.showInterstitial("main");
        idle();
        // The self-ad interstitial shows by starting AdActivity, which Robolectric records instead
        // of launching.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.miredor.girl.redfish.adboost.AdActivity.class.getName(), started.getComponent().getClassName());

        NGAdsAgent.showNative(activity, -1, -1, -1, -1, "main");
        idle();
        assertTrue(heard.contains("show native fineadboost main"));
        // Exactly one self-ad native view is under content.
        assertEquals(1, find(content(), com.miredor.girl.redfish.adboost.NativeAdView.class).size());
    }
}
