/*
 * Drives the message tab of the home screen under Robolectric. A logged-in user gets a push
 * broadcast, the tab is opened, and the list of message categories is checked row by row. The row
 * helper forces a layout so the list builds its child views, and pullDown replays a drag gesture
 * on the pull-to-refresh list so that it reloads. The test then checks three things: opening a
 * category hides its unread dot after a reload, a push that arrives while the tab is shown appears
 * after a reload, and each of the four categories starts its own activity.
 */
package com.solrolor.devices.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.activity.me.ProgressQueryActivity;
import com.solrolor.devices.activity.message.MessageBuildingNewActivity;
import com.solrolor.devices.activity.message.MessageHouseNewActivity;
import com.solrolor.devices.activity.message.MessageVillageNewActivity;
import com.solrolor.devices.push.JPushReceiverTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyMessageFragmentTest extends HostTestCase {

    @Before
    public void resetPush() {
        // Runs before each test so push state left by an earlier test does not carry into this
        // one.
        JPushInterface.reset();
    }

    private static View row(ListView list, int position) {
        // A ListView creates no child views until it is measured and laid out, so getChildAt would
        // give null without these two calls. The fixed 480 by 2000 size gives room for the rows
        // the test reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Adapter positions count header views, which is why the test starts rows at 1.
        // Subtracting the first visible position turns an adapter position into a child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drags the list down from its top and lets go; then the refresh indicator's time passes. */
    private static void pullDown(PullToRefreshListView ptr) {
        // The pull-to-refresh view gets a real 480 by 800 size before any touch, so the drag has a
        // height to be measured against.
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 800);
        pump();
        long t = SystemClock.uptimeMillis();
        // Every event shares the down time t. The finger lands 10 pixels from the top at x 100,
        // moves down in 20-pixel steps to 700 with event time growing by one millisecond per
        // pixel, and lifts at t + 800.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 700; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        // Idling the main looper by virtual time, rather than sleeping, runs the delayed callbacks
        // posted during the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void messageCentreShowsCategoriesUnreadDotAndOpensEachList() throws Exception {
        logIn();
        // The push carries kind "2" and is sent before the tab opens. The row checks below expect
        // it in row 1, whose type is 房源动态, with the dot shown.
        RuntimeEnvironment.getApplication().sendBroadcast(JPushReceiverTest.push("您收藏的房源降价了", "2", "2024-05-02 09:30"));
        pump();
        IamHomeTab tab = launch(IamHomeTab.class);
        ((RadioButton) tab.findViewById(R.id.asdt_message)).setChecked(true);
        pump();
        PullToRefreshListView ptr = tab.findViewById(R.id.houselist_list_plv);
        ListView list = ptr.getRefreshableView();
        // Four category rows are expected once header and footer views are taken off the adapter
        // count.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View first = row(list, 1);
        assertEquals("房源动态", text(first, R.id.iml_type_tv));
        assertEquals("您收藏的房源降价了", text(first, R.id.iml_content_tv));
        assertEquals("2024-05-02 09:30", text(first, R.id.iml_time_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iml_dot_iv).getVisibility());
        // Row 2 has received no push, so its dot stays hidden.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iml_dot_iv).getVisibility());

        // opening the category clears its dot; pull down reloads it from the table
        list.performItemClick(first, 1, 0);
        assertEquals(MessageHouseNewActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        pullDown(ptr);
        // The row is fetched again after the pull, because the reload may have replaced the child
        // views.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iml_dot_iv).getVisibility());

        // a push arriving while the tab shows appears after a pull down
        RuntimeEnvironment.getApplication().sendBroadcast(JPushReceiverTest.push("交易进度已更新", "4", "2024-05-03 08:00"));
        pump();
        pullDown(ptr);
        assertEquals("交易进度已更新", text(row(list, 1), R.id.iml_content_tv));

        // each category opens its own list; trading progress opens the progress query
        java.util.Map<String, Class<?>> opens = new java.util.HashMap<>();
        opens.put("小区动态", MessageVillageNewActivity.class);
        opens.put("房源动态", MessageHouseNewActivity.class);
        opens.put("新房动态", MessageBuildingNewActivity.class);
        opens.put("交易动态", ProgressQueryActivity.class);
        // Each position is clicked once and its type text is removed from the map. A category
        // shown twice would make remove return null and fail on getName, and the final isEmpty
        // check proves all four categories were seen.
        for (int position = 1; position <= 4; position++) {
            View r = row(list, position);
            list.performItemClick(r, position, 0);
            // getNextStartedActivity takes the recorded intent off the queue, so each assertion
            // sees only the activity started by its own click.
            assertEquals(opens.remove(text(r, R.id.iml_type_tv)).getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(opens.isEmpty());
    }
}
