/*
 * Checks the followed-communities screen, which lists type 4 follows. Swipe-delete removes the
 * newest one, 102. Tapping the remaining row starts the community detail with its id in VILLAGEID.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;

import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.VillageDetailActivity;

import org.junit.Test;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyFocusVillageActivityTest extends MineTestCase {

    @Test
    public void myFollowedCommunities() throws Exception {
        logIn();
        server().store().focuses.add(new Store.Focus(1, 4, "101"));
        server().store().focuses.add(new Store.Focus(1, 4, "102"));
        MyFocusVillageActivity activity = launch(meTile(R.id.fmi_wgzdxq));
        SwipeListView list = favourites(activity);
        assertEquals("莲峰雅苑", text(row(list, 1), R.id.village_title_tv));
        swipeDelete(list, 1);
        assertFalse(server().store().focuses.contains(new Store.Focus(1, 4, "102")));
        // Of the two follows, one is deleted, leaving a single data row.
        assertEquals(1, list.getCount() - 2);
        Intent detail = tap(activity, list, 1);
        assertEquals(VillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("VILLAGEID"));
    }
}
