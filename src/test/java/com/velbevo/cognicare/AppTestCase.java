package com.velbevo.cognicare;

import android.os.Looper;

import com.velbevo.cognicare.database.CogniDatabaseUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process for the whole test run, and the
 * app's API address points at it before any request is built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The stand-in this class loader started, or null when an earlier one runs it. */
    protected static StubServer server;

    @Before
    public void startServerAndForgetOldDatabase() {
        if (System.getProperty("cognicare.domain") == null) {
            server = StubServer.startServer(0);
            System.setProperty("cognicare.domain", server.url());
        }
        // The app keeps its database handle in a static; an earlier test's app has gone.
        CogniDatabaseUtils.setDatabase(null);
    }

    /** Runs the main looper, as Android would, until the condition holds (at most 10 s). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for the app");
    }
}
