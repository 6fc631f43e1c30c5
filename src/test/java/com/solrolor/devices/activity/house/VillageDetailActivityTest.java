/*
 * Checks the community detail screen. Logged in, it loads community 101 and checks each displayed
 * field. It then follows the community, expecting a focus of kind 4 in the server store. Next it
 * checks the intent from the houses link and launches the one from the rentals link to see that
 * community's rentals. A second test opens an unknown id and expects the server's message in place
 * of the detail.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VillageDetailActivityTest extends HostTestCase {

    /** The community's fields, follow (kind 4), and its house and rental lists. */
    @Test
    public void communityDetailShowsFollowsAndOpensItsLists() throws Exception {
        logIn();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VillageDetailActivity.class);
        start.putExtra("VILLAGEID", "101");
        start.putExtra("VILLAGENAME", "孙文花园");
        VillageDetailActivity activity = launch(start);
        // Once the name text is shown, the other fields are read without further waiting.
        assertTrue(pumpUntil(() -> "孙文花园".equals(text(activity, R.id.avd_name_tv))));
        assertEquals("14500元/㎡", text(activity, R.id.avd_price_tv));
        assertEquals("石岐区孙文路10号", text(activity, R.id.avd_address_tv));
        assertEquals("石岐区·孙文路", text(activity, R.id.avd_area_tv));
        // The seven fields are compared as one list, so a failure shows every value side by side.
        assertEquals(List.of("70年", "中山物业", "1.8元/㎡·月", "孙文置业", "860户", "35%", "2.2"),
                List.of(text(activity, R.id.avd_year_tv), text(activity, R.id.avd_wygs_tv), text(activity, R.id.avd_wyf_tv),
                        text(activity, R.id.avd_kfs_tv), text(activity, R.id.avd_hs_tv), text(activity, R.id.avd_lhl_tv),
                        text(activity, R.id.avd_rjl_tv)));

        activity.findViewById(R.id.avd_focus_ll).performClick();
        assertTrue(pumpUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已关注", text(activity, R.id.avd_focus_tv));
        // The follow is also checked on the server: a focus of kind 4 for id 101 must be stored.
        assertTrue(server().store().focuses.stream().anyMatch(f -> f.kind() == 4 && f.id().equals("101")));

        activity.findViewById(R.id.avd_esf_rl).performClick();
        Intent houses = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageHouseListActivity.class.getName(), houses.getComponent().getClassName());
        // The houses link passes the community id on as VILLAGEID.
        assertEquals("101", houses.getStringExtra("VILLAGEID"));
        activity.findViewById(R.id.avd_zf_rl).performClick();
        // The rentals intent is launched at once. Its list must show only the "4100元/月" row.
        VillageRentListActivity rents = launch(shadowOf(activity).getNextStartedActivity());
        assertTrue(pumpUntil(() -> column(list(rents), R.id.house_total_tv).equals(List.of("4100元/月"))));
    }

    /** An unknown community shows the server's message. */
    @Test
    public void unknownCommunityShowsTheServersMessage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VillageDetailActivity.class);
        start.putExtra("VILLAGEID", "999");
        // No name extra and no login here. The expected result is only the server's "小区不存在"
        // message in fuf_info_tv.
        VillageDetailActivity activity = launch(start);
        assertTrue(pumpUntil(() -> "小区不存在".equals(text(activity, R.id.fuf_info_tv))));
    }
}
