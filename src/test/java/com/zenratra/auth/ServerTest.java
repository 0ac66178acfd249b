package com.zenratra.auth;

import com.miredor.host.GameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The started app with the game server stand-in, and callbacks that record their calls. */
public abstract class ServerTest {
    protected final Calls calls = new Calls();
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.startFor(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
