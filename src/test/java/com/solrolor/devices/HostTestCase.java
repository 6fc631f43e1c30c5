package com.solrolor.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.fragment.HouseListFragment;
import com.solrolor.devices.model.LoginResult;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.VolleySingle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a freshly seeded stand-in server for each test, the app's activities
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

    /**
     * The app keeps some singletons, its reused toast and a cached first page in static fields, and Glide its
     * engine with the loads still running; each test starts without them.
     */
    @After
    public void resetAppSingletons() throws Exception {
        clearStatic("com.bumptech.glide.Glide", "glide");
        clearStatic("com.solrolor.devices.db.DBManager", "dbMgr");
        Field volley = VolleySingle.class.getDeclaredField("sInstance");
        volley.setAccessible(true);
        VolleySingle queue = (VolleySingle) volley.get(null);
        if (queue != null) {
            // replies still on their way must not reach the next test's screens
            queue.getRequestQueue().cancelAll(request -> true);
        }
        volley.set(null, null);
        clearStatic("com.solrolor.devices.constant.C", "toast");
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
        HttpURLConnection c = (HttpURLConnection) new URL("https://apic.devices.example/User/Login").openConnection();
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

    /** The text of the TextView id on the activity's screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id under view (a list row, a popup's content). */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first view under root showing this text; an adapter view's rows are searched as its adapter makes them. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View found = find(adapter.getView(i, null, list), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first view under root showing this text, as find finds it. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    /** The list of the screen's pull-to-refresh list (houselist_list_plv). */
    protected static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.houselist_list_plv)).getRefreshableView();
    }

    /**
     * Whether the list is on screen and, after a layout pass, draws one of its data rows as a child:
     * a list that is gone or has no size draws none, whatever its adapter holds.
     */
    protected static boolean drawn(ListView list) {
        pump();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                return true;
            }
        }
        return false;
    }

    /** The items of a list drawn on screen (none while it draws no row), without the pull-to-refresh header and footer. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || !drawn(list)) {
            return new ArrayList<>();
        }
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((T) adapter.getItem(i));
        }
        return items;
    }

    /** The text of view id in each data row of a list drawn on screen (header and footer rows left out; none while it draws no row). */
    protected static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        if (adapter == null || !drawn(list)) {
            return out;
        }
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(text(adapter.getView(i, null, list), id));
        }
        return out;
    }

    /** Taps data row index (0-based) of a list with a pull-to-refresh header. */
    protected static void tapRow(ListView list, int index) {
        assertTrue("the list draws no row", drawn(list));
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * A pull up on the screen's pull-to-refresh list: pulltorefresh 2.1.1 tells its listener only at the end
     * of a drag gesture, so the listener the screen set is told here as that gesture would.
     */
    @SuppressWarnings("unchecked")
    protected static void pullUp(Activity activity) {
        PullToRefreshListView list = activity.findViewById(R.id.houselist_list_plv);
        try {
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list)).onPullUpToRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Checks the confirm dialog's message, taps its dial button and returns the Intent that follows. */
    protected static Intent dial(Activity activity, String phone) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否拨打电话：" + phone, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pump();
        return shadowOf(activity).getNextStartedActivity();
    }
}
