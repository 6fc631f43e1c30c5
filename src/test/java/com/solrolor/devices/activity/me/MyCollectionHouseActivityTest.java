/*
 * Checks the favourite-houses screen against favourites seeded for user 1. Type 1 entries fill the
 * house tab and type 2 entries fill the rent tab. Swipe-delete removes both the row and the stored
 * favourite, and tapping a row starts the detail screen with the house id.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.RentDetailActivity;

import org.junit.Test;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyCollectionHouseActivityTest extends MineTestCase {

    @Test
    public void myFavouriteHouses() throws Exception {
        logIn();
        server().store().focuses.add(new Store.Focus(1, 1, "1002"));
        server().store().focuses.add(new Store.Focus(1, 1, "1008")); // newest first: row 1, sold
        server().store().focuses.add(new Store.Focus(1, 2, "3001"));
        MyCollectionHouseActivity activity = launch(meTile(R.id.fmi_wscdfy));
        SwipeListView list = favourites(activity);
        // Three favourites are seeded but only two are houses; the adapter count includes two
        // entries besides the data rows, hence the subtraction.
        assertEquals(2, list.getCount() - 2);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.house_icon_tv).getVisibility());

        swipeDelete(list, 1);
        assertEquals(1, list.getCount() - 2);
        // A new Focus with the same user, type and id is used to look up the stored entry, so
        // equality is by value.
        assertFalse(server().store().focuses.contains(new Store.Focus(1, 1, "1008")));
        // After the delete, row 1 is the remaining house, 1002.
        Intent detail = tap(activity, list, 1);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("HOUSEID"));

        activity.findViewById(R.id.amc_zf_tv).performClick();
        pump();
        SwipeListView rents = favourites(activity);
        // The rent tab shows the price of favourite 3001 with a per-month unit.
        assertEquals("2600元/月", text(row(rents, 1), R.id.house_total_tv));
        detail = tap(activity, rents, 1);
        assertEquals(RentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("HOUSEID"));
    }
}
