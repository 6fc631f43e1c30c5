/*
 * Opens an agent's profile by the MAGENT_ID extra and checks what the server returns: the details
 * and tags, the first listings and dynamic entries, and the screens they start. tap clicks a view
 * and returns the intent it started, which the test either inspects or launches. The more lists
 * and building details are followed into their own screens and checked once their data loads. The
 * call button must produce a direct call intent, and the server must record a call to the agent's
 * phone. An unknown id shows the no-agent panel instead.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentDetailsActivityTest extends HostTestCase {

    /** Taps a view of the profile and returns the screen it started. */
    private static Intent tap(AgentDetailsActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** The agent's details, listings and dynamics; the "more" lists; the call. */
    @Test
    public void agentProfileShowsListingsMoreListsAndCalls() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AgentDetailsActivity.class);
        start.putExtra("MAGENT_ID", "2001");
        AgentDetailsActivity activity = launch(start);
        // Everything on the profile arrives from the server, so the test waits for the name first.
        assertTrue(pumpUntil(() -> "陈志强".equals(text(activity, R.id.fad_name_tv))));
        // The position, department, two tags and three counts are checked together as one list.
        assertEquals(List.of("置业顾问", "石岐区一店", "房东信赖", "经验丰富", "4", "18", "7"),
                List.of(text(activity, R.id.fad_position_tv), text(activity, R.id.fad_dept_tv),
                        text(activity, R.id.ibl_bq1_tv), text(activity, R.id.ibl_bq2_tv), text(activity, R.id.tv_cjls),
                        text(activity, R.id.pjcjzq), text(activity, R.id.agent_details_tv)));
        assertEquals("岐关新村 5室2厅 豪装", text(activity, R.id.house_title_tv01));
        assertEquals("5室2厅/192.7m²/豪装", text(activity, R.id.house_content_tv01));
        assertEquals("4100元/月", text(activity, R.id.house_total_tv_11));
        // Only the start of this entry is fixed; the rest of the line is not checked.
        assertTrue(text(activity, R.id.fwdt_tv01).startsWith("带看 岐关新村 5室2厅 豪装 "));

        // Tapping the first sale listing passes its id as HOUSEID.
        assertEquals("1009", tap(activity, R.id.zsesf_rl01).getStringExtra("HOUSEID"));
        Intent dynamic = tap(activity, R.id.fwdt_ll02);
        assertEquals(RentDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals("3007", dynamic.getStringExtra("HOUSEID"));
        // Opening a dynamic entry also stores "dk" under "dkcj".
        assertEquals("dk", SharedPrefData.getString("dkcj", ""));

        // The more link opens a GdActivity list with its own title, and its rows load later, so
        // the prices are compared only once both rows are there.
        GdActivity rents = launch(tap(activity, R.id.czfy));
        assertEquals("TA的出租房源更多列表", text(rents, R.id.apptitlebar_tv_Title));
        assertTrue(pumpUntil(() -> column(list(rents), R.id.house_total_tv).equals(List.of("4100元/月", "2700元/月"))));
        // Tapping the second rent row opens house 3007, the same house as the second dynamic
        // entry.
        tapRow(list(rents), 1);
        assertEquals("3007", shadowOf(rents).getNextStartedActivity().getStringExtra("HOUSEID"));
        GdActivity sales = launch(tap(activity, R.id.zsesf_gd));
        assertTrue(pumpUntil(() -> column(list(sales), R.id.house_total_tv).equals(List.of("244万", "183万", "216万"))));
        assertEquals("岐关汇", text(activity, R.id.village_title_tv_01));
        // The first project tile passes its building id and a TYPE of "5".
        Intent project = tap(activity, R.id.zsxdlp_rl01);
        assertEquals(List.of("603", "5"), List.of(project.getStringExtra("BUILDINGID"), project.getStringExtra("TYPE")));
        // The second tile opens a building detail screen that loads its name from the server.
        BuildingDetailActivity second = launch(tap(activity, R.id.zsxdlp_rl02));
        assertTrue(pumpUntil(() -> "石岐里".equals(text(second, R.id.fbd_name_tv))));
        GdActivity estates = launch(tap(activity, R.id.zsxlp_tv));
        assertTrue(pumpUntil(() -> column(list(estates), R.id.village_title_tv).equals(List.of("岐关汇", "石岐里"))));
        // The second estate row's tag line counts that estate's listings for sale and for rent.
        assertEquals("1套在售 0套在租", column(list(estates), R.id.village_bq_tv).get(1));
        // Tapping that row leads to the same building as the second tile.
        tapRow(list(estates), 1);
        BuildingDetailActivity shop = launch(shadowOf(estates).getNextStartedActivity());
        assertTrue(pumpUntil(() -> "石岐里".equals(text(shop, R.id.fbd_name_tv))));

        // The contact button's call goes through dial, and the resulting intent must be a direct
        // ACTION_CALL to the agent's number.
        activity.findViewById(R.id.btn_zxjjr).performClick();
        Intent call = dial(activity, "13900002001");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002001", call.getDataString());
        // The call is logged by the server after a delay, so the test waits for an entry with this
        // number.
        assertTrue(pumpUntil(() -> server().store().calls.stream().anyMatch(c -> c.phone().equals("13900002001"))));
    }

    /** An id the server does not know shows the "no such agent" panel. */
    @Test
    public void unknownAgentShowsNoSuchAgent() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AgentDetailsActivity.class);
        start.putExtra("MAGENT_ID", "9999");
        AgentDetailsActivity activity = launch(start);
        assertTrue(pumpUntil(() -> "没有该经纪人".equals(text(activity, R.id.fuf_info_tv))));
    }
}
