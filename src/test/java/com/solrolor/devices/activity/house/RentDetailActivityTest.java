/*
 * Drives the rental detail screen against the test server. The logged-in test waits for the guess
 * list to fill, then checks the shown fields and photo pager. It favourites the rental and looks
 * for the stored focus, then follows the community, more-rentals and call links. The logged-out
 * test checks that a favourite tap only starts the login screen and stores nothing. Both tests
 * build their launch intent through open, which always passes the same HOUSENAME.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.model.AgentDetailsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RentDetailActivityTest extends HostTestCase {

    /**
     * Launches the rental detail for the given id, with HOUSEID set from the argument and
     * HOUSENAME fixed.
     */
    private static RentDetailActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RentDetailActivity.class);
        i.putExtra("HOUSEID", id);
        i.putExtra("HOUSENAME", "莲峰雅苑");
        return launch(i);
    }

    /** The server's fields, photos, guesses and agents; favourite kind 2; the links out. */
    @Test
    public void rentalDetailShowsTheRentalAndLinksOut() throws Exception {
        logIn();
        RentDetailActivity activity = open("3007");
        ListView guess = activity.findViewById(R.id.fhd_cnxh_lv);
        // Five rows in the guess list are taken as the sign that the detail reply has been
        // applied, so the text checks below read the views without further waiting.
        assertTrue(pumpUntil(() -> guess.getAdapter() != null && guess.getAdapter().getCount() == 5));
        assertEquals("莲峰雅苑 2室1厅 精装出租", text(activity, R.id.fhd_title_tv));
        assertEquals("2700元/月", text(activity, R.id.fhd_rent_tv));
        assertEquals("押一付三", text(activity, R.id.fhd_fkfs_tv));
        assertEquals("7层 ( 共11层 )", text(activity, R.id.fhd_lc_tv));
        assertTrue(text(activity, R.id.rent_fhd_bh_tv).endsWith("3007"));
        // "1/3" together with the pager's count of three shows the first of three photos.
        assertEquals("1/3", text(activity, R.id.fhd_vp_index_tv));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.fhd_vp)).getAdapter().getCount());

        activity.findViewById(R.id.hd_collection_ll).performClick();
        assertTrue(pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已收藏", text(activity, R.id.hd_collection_tv));
        // The favourite is checked on the server side too: a focus of kind 2 with id 3007 must be
        // in the store.
        assertTrue(server().store().focuses.stream().anyMatch(f -> f.kind() == 2 && f.id().equals("3007")));

        activity.findViewById(R.id.fhd_xqname_rl).performClick();
        // Taking this intent off the queue leaves the next check to see only the intent from the
        // more-rentals click.
        Intent village = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), village.getComponent().getClassName());
        assertEquals("102", village.getStringExtra("VILLAGEID"));
        activity.findViewById(R.id.fhd_txqfy_more_tv).performClick();
        Intent rents = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageRentListActivity.class.getName(), rents.getComponent().getClassName());
        assertEquals("莲峰雅苑", rents.getStringExtra("VILLAGENAME"));

        // the agents arrive with their own reply; until then a tap asks for them again
        assertTrue(pumpUntil(() -> {
            activity.findViewById(R.id.hd_call_ll).performClick();
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity just
            // below still returns it. Each pass of the wait taps again until a tap starts a
            // screen.
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallListActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2", call.getStringExtra("TYPE"));
        @SuppressWarnings("unchecked")
        List<AgentDetailsInfo> agents = (List<AgentDetailsInfo>) call.getSerializableExtra("AGENTLIST");
        assertEquals("2001", agents.get(0).emplid);
    }

    /** A logged-out favourite tap asks to log in and stores nothing. */
    @Test
    public void rentalFavouriteLoggedOutAsksToLogIn() {
        RentDetailActivity activity = open("3007");
        // Waits until the number text ends in 3007, so the tap below happens after the detail has
        // shown.
        assertTrue(pumpUntil(() -> text(activity, R.id.rent_fhd_bh_tv).endsWith("3007")));
        activity.findViewById(R.id.hd_collection_ll).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This test never calls logIn, and the focus list is checked to be empty after the tap.
        assertTrue(server().store().focuses.isEmpty());
    }
}
