package com.zenratra.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.ServerTest;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.storage.m.GStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest extends ServerTest {
    /** Values of each type are kept on the device, past a restart; a null value is refused. */
    @Test
    public void setAndGet() {
        assertEquals("", YFStorageAgent.getStringValue("name"));
        assertTrue(YFStorageAgent.set("coins", 5));
        assertTrue(YFStorageAgent.set("name", "Ana"));
        assertTrue(YFStorageAgent.set("ratio", 1.5));
        assertTrue(YFStorageAgent.set("sound", true));
        assertTrue(YFStorageAgent.set("big", 1L << 40));
        assertFalse(YFStorageAgent.set("name", null));

        YFStorageAgent.onApploctionCreated(RuntimeEnvironment.getApplication());
        assertEquals(5, YFStorageAgent.getIntValue("coins"));
        assertEquals("Ana", YFStorageAgent.getStringValue("name"));
        assertEquals(1.5, YFStorageAgent.getDoubleValue("ratio"), 0);
        assertEquals(1.5f, YFStorageAgent.getFloatValue("ratio"), 0);
        assertTrue(YFStorageAgent.getBooleanValue("sound"));
        assertEquals(1L << 40, YFStorageAgent.getLongValue("big"));
    }

    /** Save sends the changes to the user's cloud archive; sync takes it back when it is newer, once per interval. */
    @Test
    public void saveAndSync() throws Exception {
        YFStorageAgent.save(calls.of(SaveCallBack.class));
        calls.next("onSaveSuccess");
        YFStorageAgent.syncCompareStorage(calls.of(SyncCallBack.class));
        assertEquals("cloud archive is not opened", calls.next("onSyncFailed")[0]);

        YFStorageAgent.openCloudArchive(true);
        assertTrue(YFStorageAgent.isOpenedCloudArchive());
        YFAuthAgent.createUserid("", calls.of(AuthCallBack.class));
        calls.next("onSuccess");
        YFStorageAgent.set("coins", 5);
        YFStorageAgent.set("my_state_x", 7);
        YFStorageAgent.save(calls.of(SaveCallBack.class));
        calls.next("onSaveSuccess");

        // a local change newer than the archive stays
        YFStorageAgent.set("coins", 6);
        YFStorageAgent.syncCompareStorage(calls.of(SyncCallBack.class));
        calls.next("onSyncSuccess");
        assertEquals(6, YFStorageAgent.getIntValue("coins"));
        YFStorageAgent.syncCompareStorage(calls.of(SyncCallBack.class));
        assertEquals("synced less than 10 minutes ago", calls.next("onSyncFailed")[0]);

        // an empty slot (a new device) takes the archive, "my_state_x" too (a key, not a state marker)
        GStorage empty = new GStorage("1", 1);
        YFStorageAgent.setStorage(empty);
        YFStorageAgent.syncCompareStorage(calls.of(SyncCallBack.class));
        assertNotSame(empty, calls.next("onSyncSuccess")[0]);
        assertEquals(5, YFStorageAgent.getIntValue("coins"));
        assertEquals(7, YFStorageAgent.getIntValue("my_state_x"));
    }

    /** A full slot takes no new key but still updates the ones it holds; a key ending in "_state" is a key. */
    @Test
    public void slotRules() {
        for (int i = 0; i < 200; i++) {
            assertTrue(YFStorageAgent.set("k" + i, i));
        }
        assertFalse(YFStorageAgent.set("k200", 1));
        assertTrue(YFStorageAgent.set("k0", "new"));
        assertEquals("new", YFStorageAgent.getStringValue("k0"));

        GStorage slot = new GStorage("1", 1);
        slot.putArchive("boss_state", "1");
        assertEquals(java.util.Collections.singletonMap("boss_state", "1"), slot.getChangedArchives());
    }
}
