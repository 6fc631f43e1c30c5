/*
 * Checks the home tab's wish-list tile. Before login, a tap starts the login screen. After logIn
 * and a focus of kind 2 for the current user is put straight into the server store, the same tile
 * starts MyCollectionHouseActivity with COLLECTTYPE 2. That screen then lists the stored rental's
 * "2700元/月" row.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.view.View;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.me.MyCollectionHouseActivity;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RentWishListTest extends HostTestCase {

    /** The rent channel's wish-list tile asks to log in first, then opens the rentals tab. */
    @Test
    public void rentWishListTileOpensTheRentalFavouritesAfterLogin() throws Exception {
        IamHomeTab home = launch(IamHomeTab.class);
        // Waits until the tile can be found in the home tab before clicking it.
        assertTrue(pumpUntil(() -> home.findViewById(R.id.fcr_xyqd_rl) != null));
        View tile = home.findViewById(R.id.fcr_xyqd_rl);
        tile.performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // The focus is added directly to the store with the userId saved at login (-1 if absent),
        // so no detail screen is needed to create it.
        server().store().focuses.add(new Store.Focus(SharedPrefData.getInt("userId", -1), 2, "3007"));
        tile.performClick();
        Intent wish = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCollectionHouseActivity.class.getName(), wish.getComponent().getClassName());
        // The default of 0 makes the check fail if the extra is missing.
        assertEquals(2, wish.getIntExtra("COLLECTTYPE", 0));
        MyCollectionHouseActivity favourites = launch(wish);
        assertTrue(pumpUntil(() -> find(favourites.findViewById(R.id.houselist_list_plv), "2700元/月") != null));
    }
}
