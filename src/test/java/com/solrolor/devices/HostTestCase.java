package com.solrolor.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.fragment.HouseListFragment;
import com.solrolor.devices.model.LoginResult;
import com.solrolor.devices.utils.MD5Util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a freshly seeded stand-in server for each test, the app's activities
 * started through Robolectric, and the main looper pumped until the reply has been shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
    private static final String RUNNING = "stand-in.server.running";
    private static StandInServer server;
    protected static final String SEEDED_PHONE = "13800000000";
    protected static final String SEEDED_PASSWORD = "123456";

    /**
     * Each test gets a freshly seeded server. Its HTTP servers are kept JVM-wide, so that a test in
     * another sandbox (another class loader) can stop the previous ones first.
     */
    @Before
    public void startServer() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        server = new StandInServer();
        server.start();
        System.getProperties().put(RUNNING, (Runnable) server::stop);
    }

    /** The app keeps some singletons and a cached first page in static fields; each test starts without them. */
    @After
    public void resetAppSingletons() throws Exception {
        clearStatic("com.solrolor.devices.db.DBManager", "dbMgr");
        clearStatic("com.solrolor.devices.utils.VolleySingle", "sInstance");
        HouseListFragment.S_mHouse = new ArrayList<>();
    }

    private static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static StandInServer server() {
        return server;
    }

    /** Logs in as the seeded user through the server's login reply, saved as the login screen saves it. */
    protected static void logIn() throws Exception {
        logIn(SEEDED_PHONE, SEEDED_PASSWORD);
    }

    protected static void logIn(String phone, String password) throws Exception {
        String body = "type=1&phone=" + phone + "&pwd=" + MD5Util.getMD5(password) + "&yzm=";
        HttpURLConnection c = (HttpURLConnection) new URL("http://apic.devices.example/User/Login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            LoginResult result = new Gson().fromJson(in, LoginResult.class);
            if (result.getCode() != 200) {
                throw new IllegalStateException(result.getMsg());
            }
            UserLoginActivity.saveLoginInfo(RuntimeEnvironment.getApplication(), phone, password, result);
        }
    }

    protected static <A extends Activity> A launch(Class<A> activityClass) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the main looper until the condition holds or 10 s have passed; returns the condition. */
    protected static boolean pumpUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            pump();
        }
        return condition.getAsBoolean();
    }

    /** One turn of the main looper, and a short wait for the network threads. */
    protected static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
