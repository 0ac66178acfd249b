/*
 * Robolectric tests of the mediation's rules with no GameServer. The unit order is by score, then
 * priority. Failed or empty units are skipped, show_frequency and show_interval are applied,
 * load_timeout fails a load, age comes from a birth date, and bidding is checked against the best
 * price. Each test writes the ads config with Ads.config or Ads.units before NGAdsAgent.initData
 * and reads results from Ads.heard. adapter and names look into the ordered unit lists that
 * AdConfigService.allAdDatas keeps per type, keyed by the type string's hashCode.
 */
package com.miredor.girl.redfish.nads;

import static com.miredor.girl.redfish.nads.Ads.heard;
import static com.miredor.girl.redfish.nads.Ads.idle;
import static com.zenratra.core.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cysaren.jinx.qx.MainActivity;
import com.miredor.girl.redfish.nads.ad.AdAdapter;
import com.miredor.girl.redfish.nads.service.AdConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** The rules the ad jobs rest on: order, failures, show rules, timeouts, the age, bidding. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The activity is built only so the app is running, and is not kept; reset comes after it
        // so the listener is Ads.GAME.
        Robolectric.buildActivity(MainActivity.class).setup();
        Ads.reset();
    }

    private AdAdapter adapter(String type, int index) {
        // The index is the unit's place in the ordered list that names prints, not its place in
        // the config.
        return AdManager.getInstance().getCreatedAdAdapter(AdConfigService.getInstance().allAdDatas.get(type.hashCode()).get(index));
    }

    private void showInterstitial(String page) {
        // Clearing and then idling leaves heard with only this show's events, or none if the show
        // was refused.
        heard.clear();
        NGAdsAgent.showInterstitial(page);
        idle();
    }

    /** A priced unit goes before the unpriced ones, by price; these go by priority. */
    @Test
    public void unitsAreTriedByScoreThenPriority() throws Exception {
        // Priced units come first by score, then unpriced ones by priority, highest first:
        // applovin 3.5, facebook 2.5, toutiao 10, admob 9.
        Ads.config("{'interstitial': [{'name': 'admob', 'adId': 'a_1', 'current_priority': 9},"
                + " {'name': 'facebook', 'adId': 'f_1', 'current_priority': 1, 'score': 2.5},"
                + " {'name': 'applovin', 'adId': 'l_1', 'current_priority': 5, 'score': 3.5},"
                + " {'name': 'toutiao', 'adId': 't_1', 'current_priority': 10}]}");
        NGAdsAgent.initData(app);
        until(() -> NGAdsAgent.hasInterstitial("main"));
        showInterstitial("main");
        assertEquals("show interstitial applovin main", heard.get(0));
        assertEquals("applovin facebook toutiao admob", names("interstitial"));
    }

    private static String names(String type) {
        StringBuilder sb = new StringBuilder();
        for (com.miredor.girl.redfish.nads.model.AdsData ad : AdConfigService.getInstance().allAdDatas.get(type.hashCode())) {
            // Joins with single spaces and no leading space, to compare with one expected string.
            sb.append(sb.length() == 0 ? "" : " ").append(ad.name);
        }
        return sb.toString();
    }

    /** A unit whose load failed is passed over for the next, until resetAd tries it again. */
    @Test
    public void failedUnitsAreSkippedUntilReset() throws Exception {
        // smaato has the higher priority, 2, so it is tried first; its load fails and admob's, at
        // 1, succeeds.
        Ads.units("interstitial:smaato:x:2", "interstitial:admob:a_1:1");
        NGAdsAgent.initData(app);
        until(() -> heard.contains("loaded interstitial admob "));
        // The failure is the first event, on an empty page.
        assertEquals("error interstitial smaato ", heard.get(0));
        showInterstitial("main");
        until(() -> heard.contains("loaded interstitial admob main"));
        // After the show, the reload does not try smaato again.
        assertFalse(heard.toString(), heard.toString().contains("smaato"));   // skipped
        NGAdsAgent.showInterstitial("main");
        until(() -> heard.contains("closed interstitial admob main"));
        heard.clear();
        NGAdsAgent.resetAd();
        // resetAd makes smaato tried again, heard as a fresh error.
        until(() -> heard.contains("error interstitial smaato "));
    }

    /** A unit that does not start loading (an empty adId) is passed over like a failed one. */
    @Test
    public void aUnitWithNoAdIdIsPassedOver() throws Exception {
        // split keeps the empty middle part, so inmobi has an empty adId at priority 5. vungle, at
        // 4, must still make a banner ready.
        Ads.units("banner:inmobi::5", "banner:vungle:vapp7_vbanner:4");
        NGAdsAgent.initData(app);
        until(() -> NGAdsAgent.hasBanner("main"));
    }

    /** show_frequency: every 2nd request on "pass"; show_interval: 60 s between video shows. */
    @Test
    public void showRules() throws Exception {
        Ads.config("{'show_frequency': {'interstitial': {'pass': 2}}, 'show_interval': {'video': 60},"
                + " 'interstitial': [{'name': 'admob', 'adId': 'a_1'}], 'video': [{'name': 'admob', 'adId': 'v_1'}]}");
        NGAdsAgent.initData(app);
        until(() -> NGAdsAgent.hasInterstitial("pass") && NGAdsAgent.hasVideo("main"));
        // With a frequency of 2 on "pass", the first request shows nothing, the second shows and
        // the third is refused again. Page "main" has no rule and shows at once.
        showInterstitial("pass");
        assertTrue(heard.isEmpty());
        showInterstitial("pass");
        assertEquals("show interstitial admob pass", heard.get(0));
        until(() -> NGAdsAgent.hasInterstitial("pass"));
        showInterstitial("pass");
        assertTrue(heard.isEmpty());
        showInterstitial("main");
        assertEquals("show interstitial admob main", heard.get(0));

        NGAdsAgent.showVideo("main");
        until(() -> heard.contains("closed video admob main"));
        until(() -> NGAdsAgent.hasVideo("main"));
        heard.clear();
        // The second video request comes right after the first closed, inside the 60 s interval,
        // so nothing is heard.
        NGAdsAgent.showVideo("main");
        idle();
        assertTrue(heard.isEmpty());
    }

    /** A load that runs past load_timeout counts as failed, and the next unit loads. */
    @Test
    public void aLoadPastTheTimeoutFails() throws Exception {
        Ads.config("{'load_timeout': 1, 'interstitial': [{'name': 'admob', 'adId': 'a_1', 'current_priority': 2},"
                + " {'name': 'facebook', 'adId': 'f_1', 'current_priority': 1}]}");
        NGAdsAgent.initData(app);
        // Only the first unit in order is loading at first; the second waits its turn.
        assertTrue(adapter("interstitial", 0).loading);
        assertFalse(adapter("interstitial", 1).loading);
        Thread.sleep(1100);   // the stand-in's answer waits on the main looper
        assertFalse(NGAdsAgent.hasInterstitial("main"));
        assertFalse(adapter("interstitial", 0).loading);
        // After the 1 s timeout, admob is no longer loading, no interstitial is ready, and
        // facebook has started loading.
        assertTrue(adapter("interstitial", 1).loading);
    }

    /** Full years: the birthday of this year counts from its day on. */
    @Test
    public void ageFromTheBirthDate() {
        Calendar day = Calendar.getInstance();
        // Twenty years back plus one day puts the birthday tomorrow, so the age is 19; one day
        // less makes today the birthday, giving 20.
        day.add(Calendar.YEAR, -20);
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, AdManager.getAgeFromBirthTime(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(20, AdManager.getAgeFromBirthTime(day.getTime()));
        // Calendar months are zero-based, hence the +1 in the "Y-M-D" text given to converToDate;
        // one year earlier gives 21.
        assertEquals(21, AdManager.getAgeFromBirthTime(AdManager.converToDate(
                (day.get(Calendar.YEAR) - 1) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH))));
        // The month is zero-padded to two digits before the year.
        assertEquals("03/2006", AdManager.getTimeOfYMD(2006, 3));
    }

    /** The Facebook bid wins with no better priced ad ready and is shown; below one, it loses. */
    @Test
    public void biddingWinsAboveTheBestPriceAndLosesBelow() throws Exception {
        // fbidding's score of 3 beats admob's 2, so the bid is shown first.
        Ads.config("{'interstitial': [{'name': 'admob', 'adId': 'a_1', 'score': 2},"
                + " {'name': 'fbidding', 'adId': '11_22', 'score': 3}]}");
        NGAdsAgent.initData(app);
        until(() -> heard.contains("loaded interstitial fbidding "));
        showInterstitial("main");
        assertEquals("show interstitial fbidding main", heard.get(0));

        // reset between the halves gives fresh singletons and maps for the second config.
        Ads.reset();
        Ads.config("{'interstitial': [{'name': 'admob', 'adId': 'a_1', 'score': 2},"
                + " {'name': 'fbidding', 'adId': '11_22', 'score': 1}]}");
        NGAdsAgent.initData(app);
        until(() -> heard.contains("loaded interstitial admob "));
        // The bid fires at a random time, so 15 s of looper time pass to make sure it has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));   // the random-time bid
        until(() -> heard.contains("loaded interstitial fbidding "));
        AdAdapter bidding = AdManager.getInstance().getBiddingAdapter("interstitial");
        // With a score of 1, below admob's 2, the bid loses: its adapter is no longer ready and
        // admob is shown.
        assertFalse(bidding.isReady());   // lost: dropped
        showInterstitial("main");
        assertEquals("show interstitial admob main", heard.get(0));
    }
}
