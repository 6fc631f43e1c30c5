/*
 * Checks the empty states of the favourites and follow screens for a logged-in user who has
 * nothing stored. Each screen shows its empty panel with a message, and the panel's button starts
 * the matching list screen. The amc_zf_tv tab moves a screen to its second category, whose empty
 * panel points to a different list screen.
 */
package com.solrolor.devices.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingListActivity;
import com.solrolor.devices.activity.house.BusinessListActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.activity.house.RentListActivity;
import com.solrolor.devices.activity.house.VillageListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmptyMineListsTest extends MineTestCase {

    /** The empty panel's text, and its button opens the list screen. */
    private static void assertEmpty(Activity activity, String text, Class<?> listScreen) {
        // The panel appears only once the empty reply has been handled, so reading the message any
        // earlier would race the server.
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.show_updatefail).isShown()));
        assertEquals(text, text(activity, R.id.fuf_info_tv));
        activity.findViewById(R.id.fuf_retry_bn).performClick();
        // getNextStartedActivity removes the Intent from the queue, so each call of this helper
        // sees only the start caused by its own click.
        assertEquals(listScreen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFavouriteAndFollowListsOfferTheirListScreens() throws Exception {
        logIn();
        // With COLLECTTYPE 1 the screen opens on the house tab, so the first panel offers the
        // house list and the tab switch leads to the rent list.
        Activity favourites = launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectionHouseActivity.class)
                .putExtra("COLLECTTYPE", 1));
        assertEmpty(favourites, "你还没有收藏哟！", HouseListActivity.class);
        favourites.findViewById(R.id.amc_zf_tv).performClick();
        // The pump lets the tab switch send its new request before assertEmpty waits for the panel
        // again.
        pump();
        assertEmpty(favourites, "你还没有收藏哟！", RentListActivity.class);

        Activity projects = launch(MyFocusNewActivity.class);
        assertEmpty(projects, "你还没有关注哟！", BuildingListActivity.class);
        projects.findViewById(R.id.amc_zf_tv).performClick();
        pump();
        assertEmpty(projects, "你还没有关注哟！", BusinessListActivity.class);
        assertEmpty(launch(MyFocusVillageActivity.class), "你还没有关注哟！", VillageListActivity.class);
    }
}
