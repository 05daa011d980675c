/*
 * Gives the job tests one shared server for each test class: the trust store is installed before
 * any TLS use, the server starts lazily in the first @Before, its seed data is reset before each
 * test, and it is closed after the class.
 */
package com.dy.gt;

import com.dy.gt.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base class of the job tests: the server stand-ins (com.dy.gt.standin) behind the JVM's proxy
 * settings. The trust store is in place before any TLS context (@BeforeClass); the servers start
 * once per test class after Robolectric's set-up (first @Before) and go back to their seed data
 * before every test. Tests reach them through {@link #server} (add a VIP row, pay an order, read
 * the requests seen, ...).
 */
public abstract class WithStandIns {
    protected static StandInServer server;

    @BeforeClass
    public static void trustStandIns() {
        StandInServer.installTrust();
    }

    @Before
    public void startStandIns() {
        // A test that closed the server and set the field to null gets a new one here rather than
        // a reset of the closed one.
        if (server == null) {
            server = StandInServer.start();
        } else {
            server.reset();
        }
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // The guard covers a class whose last test left the server closed and null.
        if (server != null) {
            server.close();
            server = null;
        }
    }
}
