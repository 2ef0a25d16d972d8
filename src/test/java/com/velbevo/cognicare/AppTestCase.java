package com.velbevo.cognicare;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.velbevo.cognicare.cogniutils.StorageManager;
import com.velbevo.cognicare.database.CogniDatabaseUtils;
import com.velbevo.cognicare.models.LoginInfo;
import com.velbevo.cognicare.network.ReUseComponets;
import com.velbevo.cognicare.network.listeners.LoginDataListener;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.InProcess;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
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

    /** The password of the caregivers signIn registers. */
    protected static final String PASSWORD = "secret1";

    /** The stand-in, with what it stores. */
    protected static StubServer server;

    @Before
    public void startServerAndForgetOldDatabase() {
        server = InProcess.server();
        // The app keeps its database and preferences handles in statics; an earlier test's app has gone.
        CogniDatabaseUtils.setDatabase(null);
        StorageManager.defaultSharedPreferences = null;
        RuntimeEnvironment.getApplication().onCreate(); // opens this test's preferences, as the app's start does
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

    /**
     * From now on every connection the app opens is refused, as when the phone is offline; returns the
     * setting to put back (ProxySelector.setDefault) to go online again.
     */
    protected static ProxySelector goOffline() {
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return online;
    }

    /**
     * Registers a new caregiver at the stand-in (a unique email, PASSWORD, first name "Carer") and signs it in
     * through the app's network layer, then stores the sign-in as SignInFragment does. A country code (else
     * null) is the device's, stored and sent with the account as SignUpFragment sends it.
     */
    protected static LoginInfo signIn(String countryCode) throws Exception {
        StorageManager.init(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("emailId", "carer-" + UUID.randomUUID() + "@example.org");
        body.addProperty("password", PASSWORD);
        body.addProperty("firstName", "Carer");
        if (countryCode != null) {
            body.addProperty("countryCode", countryCode);
            StorageManager.setCountryCode(countryCode);
        }
        assertNotNull("signed up", accountCall(body, true));
        LoginInfo user = accountCall(body, false);
        assertNotNull("signed in", user);
        StorageManager.setLoggedIn(true);
        StorageManager.setUserDetail(user);
        StorageManager.setStringSharedPref("Authorization", user.getToken());
        return user;
    }

    /** A sign-up (else a sign-in) through the app's network layer: the account, or null when refused. */
    protected static LoginInfo accountCall(JsonObject body, boolean signUp) throws Exception {
        AtomicReference<LoginInfo> result = new AtomicReference<>();
        int[] code = {0};
        ReUseComponets api = new ReUseComponets(new LoginDataListener() {
            @Override
            public void showLoginResult(int c, LoginInfo info) {
                code[0] = c;
                result.set(info);
            }

            @Override
            public void showError(Throwable error) {
                code[0] = -1;
            }
        });
        if (signUp) {
            api.asynCallSignUpData(body, "CogniCare", "Android");
        } else {
            api.asynCallLoginData(body);
        }
        idleUntil(() -> code[0] != 0);
        return code[0] == 200 ? result.get() : null;
    }
}
