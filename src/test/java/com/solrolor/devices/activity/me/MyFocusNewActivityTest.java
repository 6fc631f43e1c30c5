/*
 * Checks the followed-projects screen, where type 3 follows fill the first tab and type 5 follows
 * fill the second. Each tab shows project names and deletes by swiping. Tapping a row starts the
 * detail screen with BUILDINGID and TYPE as strings.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;

import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.R;

import org.junit.Test;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyFocusNewActivityTest extends MineTestCase {

    @Test
    public void myFollowedNewAndCommercialProjects() throws Exception {
        logIn();
        server().store().focuses.add(new Store.Focus(1, 3, "501"));
        server().store().focuses.add(new Store.Focus(1, 3, "502"));
        server().store().focuses.add(new Store.Focus(1, 5, "601"));
        MyFocusNewActivity activity = launch(meTile(R.id.fmi_wgzdxf));
        SwipeListView list = favourites(activity);
        assertEquals("星汇云城", text(row(list, 1), R.id.village_title_tv));
        // Row 1 holds 502, the newest type-3 follow, so deleting it leaves 501.
        swipeDelete(list, 1);
        assertFalse(server().store().focuses.contains(new Store.Focus(1, 3, "502")));
        assertEquals(1, list.getCount() - 2);
        Intent detail = tap(activity, list, 1);
        assertEquals("501", detail.getStringExtra("BUILDINGID"));
        // TYPE carries the follow's type, so it distinguishes the two project kinds.
        assertEquals("3", detail.getStringExtra("TYPE"));

        activity.findViewById(R.id.amc_zf_tv).performClick();
        pump();
        SwipeListView business = favourites(activity);
        assertEquals("兴中商业街", text(row(business, 1), R.id.village_title_tv));
        detail = tap(activity, business, 1);
        assertEquals("601", detail.getStringExtra("BUILDINGID"));
        assertEquals("5", detail.getStringExtra("TYPE"));
        swipeDelete(business, 1);
        // Deleting the only type-5 follow leaves no data rows, only the two extra adapter entries.
        assertEquals(0, business.getCount() - 2);
        assertFalse(server().store().focuses.contains(new Store.Focus(1, 5, "601")));
    }
}
