package com.miredor.girl.redfish.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.miredor.girl.redfish.adboost.model.DataAdapter;
import com.miredor.girl.redfish.adboost.model.SelfAdData;
import com.miredor.girl.redfish.adboost.model.SelfVideoInfo;
import com.miredor.girl.redfish.adboost.utils.TaskUtils;
import com.zenratra.core.plugin.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfAgentRulesTest extends AdboostTest {
    private final List<String> heard = new ArrayList<>();

    private void reward() {
        SelfAgent.exeActiveTaskReward((context, coins) -> heard.add("reward " + coins));
    }

    /** A follow pays after its duration, an install within 30 days; only offer tasks pay, coins times the exchange. */
    @Test
    public void taskCompletion() {
        SelfAgent.setCoinCurrency(2.5f);
        DataAdapter.getTask(0).duration = 60;
        SelfAgent.clickTask("com.miredor.girl.redfish.page", 0);
        SelfAgent.clickTask("com.miredor.puzzle", 0);
        startedAgo(30);               // the follow not yet done, the game not installed
        reward();
        install("com.miredor.puzzle");
        startedAgo(31 * 24 * 3600);   // the follow done, the install too late
        reward();
        startedAgo(29 * 24 * 3600);
        reward();
        assertEquals(Arrays.asList("reward 25", "reward 12"), heard);

        // The same game clicked from the icon is no offer task: its install pays nothing.
        heard.clear();
        AppStart.cache.putSerializable("taskAdDatas", new ArrayList<>());
        TaskUtils.initTaskData();
        SelfAgent.iconClick();
        reward();
        assertTrue(heard.isEmpty());
    }

    /** The config's ctrl.ad rules block the offers, native ads and pushes. */
    @Test
    public void adCtrlBlocks() throws Exception {
        JSONObject cfg = new JSONObject(AppStart.cache.getString("last_app_cfg"));
        cfg.getJSONObject("ctrl").put("ad", new JSONObject("{\"offer\": {\"all\": true}, \"native\": {\"all\": true},"
                + " \"selfnative\": {\"all\": true}, \"push\": {\"all\": true}}"));
        AppStart.cache.putString("last_app_cfg", cfg.toString());
        assertBlocked();
        assertTrue(SelfAgent.hasMore());
    }

    /** Without a network every self ad is blocked. */
    @Test
    public void noNetworkBlocks() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertBlocked();
    }

    private void assertBlocked() {
        assertFalse(SelfAgent.hasOffer());
        SelfAgent.showOffer(0);
        assertNull(nextStarted());
        assertFalse(SelfAgent.hasFollowTask());
        assertFalse(SelfAgent.hasTask("com.miredor.puzzle"));
        assertNull(SelfAgent.getNativeAdData());
        assertNull(SelfAgent.getSelfNativeAdData("main", 2));
        SelfAgent.showPush(activity);
        assertNull(dialog());
    }

    /** A video entry without a priority still can be chosen. */
    @Test
    public void videoWithoutPriority() {
        SelfAdData ad = new SelfAdData();
        SelfVideoInfo video = new SelfVideoInfo();
        ad.video.add(video);
        assertSame(video, ad.getRandomVideo());
    }

    /** A config without self ads: nothing to show, the exit dialog asks alone. */
    @Test
    public void emptyData() {
        AppStart.cache.putString("last_app_cfg", "{}");
        SelfAgent.initData(activity);
        assertFalse(SelfAgent.hasIcon());
        assertFalse(SelfAgent.hasMore());
        assertFalse(SelfAgent.hasOffer());
        assertFalse(SelfAgent.hasFollowTask());
        assertNull(SelfAgent.getNativeAdData().adData);
        assertTrue(SelfAgent.getSelfNativeAdData("main", 2).isEmpty());
        assertEquals("", SelfAgent.getOnlineParam("reward_video_coins"));
        SelfAgent.showPush(activity);
        assertNull(dialog());

        SelfAgent.showExit(activity, exitListener(heard));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("No Fill", "exit"), heard);
    }
}
