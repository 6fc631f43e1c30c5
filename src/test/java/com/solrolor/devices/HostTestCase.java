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

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server, started once per sandbox, the app's activities started
 * through Robolectric, and the main looper pumped until the reply has been shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
    /** The running server's HTTP servers are kept JVM-wide: a new sandbox stops the old ones first. */
    private static final String RUNNING = "stand-in.server.running";
    private static StandInServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            Object running = System.getProperties().get(RUNNING);
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            server = new StandInServer();
            server.start();
            final StandInServer started = server;
            System.getProperties().put(RUNNING, (Runnable) started::stop);
        }
    }

    /** The app keeps some singletons in static fields; each test starts from a fresh application. */
    @After
    public void resetAppSingletons() throws Exception {
        clearStatic("com.solrolor.devices.db.DBManager", "dbMgr");
        clearStatic("com.solrolor.devices.utils.VolleySingle", "sInstance");
    }

    private static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static StandInServer server() {
        return server;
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
