package com.velbevo.cognicare;

import android.os.Looper;

import com.velbevo.cognicare.database.CogniDatabaseUtils;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.InProcess;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process for the whole test run, and the
 * app's API address points at it before any request is built.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

    /** Robolectric, with the stand-in and its JSON library shared by all sandboxes. */
    public static class Runner extends RobolectricTestRunner {

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver")
                    .doNotAcquirePackage("com.google.gson")
                    .build();
        }
    }

    /** The stand-in, with what it stores. */
    protected static StubServer server;

    @Before
    public void startServerAndForgetOldDatabase() {
        server = InProcess.server();
        // The app keeps its database handle in a static; an earlier test's app has gone.
        CogniDatabaseUtils.setDatabase(null);
    }

    /**
     * The screens of a test may register local receivers they never unregister, and
     * LocalBroadcastManager keeps them in a static: a later test's broadcasts would reach those
     * screens of a gone app. A new process starts without them.
     */
    @After
    public void forgetLocalReceivers() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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
