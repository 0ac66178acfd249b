/*
 * Checks that DataAgent's tracking calls send JSON events to the local game server in call order,
 * each with an event name, package and params. The call with an empty id throws YiException at
 * once, and the later count of exactly two expects it to add nothing. The server is stopped in
 * finally, so a failing assertion still releases it.
 */
package com.zenratra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.miredor.host.GameServer;
import com.zenratra.analytics.DataAgent;
import com.zenratra.analytics.utils.YiException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DataAgentTest {

    /** Events reach the server, in order. */
    @Test
    public void eventsReachTheServer() throws Exception {
        GameServer server = GameServer.startFor(RuntimeEnvironment.getApplication());
        try {
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            map.put("etype", "2");
            DataAgent.trackEvent("app_msg_push", map);
            // The assertions below read these arguments back as event "icon", params value
            // "click", and params sdk taken from the last argument.
            DataAgent.trackSelfEvent("icon", "r.png", "click", "icon", "com.other.game", "pub1", "fineadboost");
            try {
                DataAgent.trackEvent("", map);
                fail("an empty event id is refused");
            } catch (YiException expected) {
            }
            Wait.until(() -> server.events.size() == 2);

            JSONObject first = new JSONObject(server.events.get(0));
            assertEquals("app_msg_push", first.getString("event"));
            assertEquals("com.miredor.girl.redfish", first.getString("pkg"));
            assertEquals("2", first.getJSONObject("params").getString("etype"));
            JSONObject second = new JSONObject(server.events.get(1));
            assertEquals("icon", second.getString("event"));
            assertEquals("click", second.getJSONObject("params").getString("value"));
            assertEquals("fineadboost", second.getJSONObject("params").getString("sdk"));
        } finally {
            server.stop();
        }
    }
}
