package com.solrolor.devices.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.IamHomeTab;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab entry and list gestures the Me-tab tests share. */
abstract class MineTestCase extends HostTestCase {

    /** Opens the Me tab of the home screen, taps the tile and returns the Intent it starts. */
    static Intent meTile(int tile) {
        IamHomeTab home = launch(IamHomeTab.class);
        home.findViewById(R.id.asdt_me).performClick();
        pump();
        home.findViewById(tile).performClick();
        Intent next;
        Intent last = null;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    /** The row of list position {@code position} of a list drawn on screen, after a layout pass. */
    static View row(ListView list, int position) {
        assertTrue("the list draws no row", drawn(list));
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list of a favourites screen, once its first reply is shown. */
    static SwipeListView favourites(Activity activity) {
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.houselist_list_plv).isShown()));
        return ((PullToRefreshSwipeListView) activity.findViewById(R.id.houselist_list_plv)).getRefreshableView();
    }

    /** Swipes the row open, taps its delete view and waits for the reply. */
    static void swipeDelete(SwipeListView list, int position) {
        dragLeft(list, position);
        assertNotNull(list.getOpenRow());
        ShadowToast.reset();
        list.getOpenRow().findViewById(R.id.mycllect_rl_right).performClick();
        assertTrue(pumpUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Taps the row and returns the Intent the screen starts. */
    static Intent tap(Activity activity, ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drags the row at list position {@code position} to the left across the list. */
    static void dragLeft(ListView list, int position) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, right - i * right / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5, y, 0));
    }
}
