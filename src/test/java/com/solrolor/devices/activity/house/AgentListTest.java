/*
 * Follows the home screen's find-an-agent tile into the village list screen, which lists agents
 * while the "agent" preference holds "agent_intent". The filters are applied one after another
 * (tag, then sort, then area), and the test waits for the agent names after each step. A pull-up
 * with no further page only shows a toast. A row tap opens AgentDetailsActivity with that agent's
 * id, and destroying the screen empties the preference again.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.widget.ListView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentListTest extends HostTestCase {

    /** The home tile's agent list: tag, sort and area filters, paging, a tap, and leaving. */
    @Test
    public void findAnAgentFiltersSortsPagesAndOpensAProfile() throws Exception {
        IamHomeTab home = launch(IamHomeTab.class);
        home.findViewById(R.id.fhp_fdjs_rl).performClick();
        assertEquals("agent_intent", SharedPrefData.getString("agent", ""));
        // The screen is built through an ActivityController so the test can drive pause, stop and
        // destroy at the end.
        ActivityController<VillageListActivity> controller =
                Robolectric.buildActivity(VillageListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        VillageListActivity activity = controller.get();
        assertEquals("经纪人列表", text(activity, R.id.apptitlebar_tv_Title));
        ListView list = list(activity);
        // The first page holds six agents.
        assertTrue(pumpUntil(() -> column(list, R.id.agent_name_tv).size() == 6));

        activity.findViewById(R.id.villagelist_jj_rl).performClick();
        click(popup(), "擅长带看");
        assertTrue(pumpUntil(() -> column(list, R.id.agent_name_tv).equals(List.of("林晓燕", "黄伟", "周杰"))));
        activity.findViewById(R.id.villagelist_ll_rl).performClick();
        click(popup(), "成交量从高到低");
        // The sort keeps the three tagged agents and only reorders them by deals.
        assertTrue(pumpUntil(() -> column(list, R.id.agent_name_tv).equals(List.of("周杰", "林晓燕", "黄伟"))));
        activity.findViewById(R.id.villagelist_fj_rl).performClick();
        click(popup(), "石岐区");
        // The area popup has a second list, and its no-limit entry is chosen after the district.
        click(popup().findViewById(R.id.pop_houselist_qy_lv2), "不限");
        assertTrue(pumpUntil(() -> column(list, R.id.agent_name_tv).equals(List.of("林晓燕"))));

        pullUp(activity);
        assertTrue(pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        tapRow(list, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2002", profile.getStringExtra("MAGENT_ID"));

        controller.pause().stop().destroy();
        // The default "x" differs from "", so the check fails if the key was removed rather than
        // emptied.
        assertEquals("", SharedPrefData.getString("agent", "x"));
    }
}
