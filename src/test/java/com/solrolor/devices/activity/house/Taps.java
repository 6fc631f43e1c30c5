package com.solrolor.devices.activity.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Small helpers of the second-hand tests: rows of a list as the adapter builds them, and taps on their texts. */
final class Taps {

    private Taps() {
    }

    /** Builds each row of the list and clicks the first view whose text is the given text. */
    static void tapText(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View hit = find(adapter.getView(i, null, list), text);
            if (hit != null) {
                hit.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The items of a list, without the pull-to-refresh header and footer. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((T) adapter.getItem(i));
        }
        return items;
    }

    /**
     * A pull up on the list: pulltorefresh 2.1.1 tells its listener only at the end of a drag gesture,
     * so the listener the screen set is told here as that gesture would.
     */
    @SuppressWarnings("unchecked")
    static <V extends View> void pullUp(PullToRefreshBase<V> list) {
        try {
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<V>) f.get(list)).onPullUpToRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
