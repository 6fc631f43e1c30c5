/*
 * Exercises the community list. It waits for ten rows and the total toast, then narrows the rows
 * with the price, district and age popups, checking the exact rows after each. Next it pages to
 * the end and taps the remaining row. Last, it opens the keyword search for a result and feeds a
 * SEARCHKEY back, expecting the no-match message. Each filter pick goes to the popup opened by the
 * click just before it.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VillageListActivityTest extends HostTestCase {

    /** The community list's price, area and age filters, paging, a tap, and the keyword. */
    @Test
    public void communityListFiltersPagesAndOpensADetail() throws Exception {
        VillageListActivity activity = launch(VillageListActivity.class);
        ListView list = list(activity);
        assertTrue(pumpUntil(() -> column(list, R.id.village_title_tv).size() == 10));
        assertEquals("共10个小区", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.villagelist_jj_rl).performClick();
        click(popup(), "1-1.5万");
        // The 1-1.5万 price band leaves six communities.
        assertTrue(pumpUntil(() -> column(list, R.id.village_title_tv).size() == 6));
        activity.findViewById(R.id.villagelist_fj_rl).performClick();
        click(popup(), "石岐区");
        click(popup().findViewById(R.id.pop_houselist_qy_lv2), "不限");
        // Adding 石岐区 with 不限 in the second list leaves three communities, in this order.
        assertTrue(pumpUntil(() -> column(list, R.id.village_title_tv).equals(List.of("孙文花园", "莲峰雅苑", "岐关新村"))));
        activity.findViewById(R.id.villagelist_ll_rl).performClick();
        click(popup(), "20年及以上");
        // The 20年及以上 filter leaves only 岐关新村, whose price column reads "11800元/㎡".
        assertTrue(pumpUntil(() -> column(list, R.id.village_title_tv).equals(List.of("岐关新村"))));
        assertEquals("11800元/㎡", column(list, R.id.village_price_tv).get(0));

        pullUp(activity);
        // The end-of-data toast after a pull-up shows the filtered list has no more pages.
        assertTrue(pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        tapRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The one remaining row opens the detail with VILLAGEID 103.
        assertEquals("103", detail.getStringExtra("VILLAGEID"));

        activity.findViewById(R.id.search_result_action_bar_title).performClick();
        // The title starts the search for a result, and the search intent carries FROM "4".
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("4", search.intent.getStringExtra("FROM"));
        // Feeds back result code 1001 with SEARCHKEY "孙文", the shape SearchActivityTest shows the
        // search screen returning.
        shadowOf(activity).receiveResult(search.intent, 1001, new Intent().putExtra("SEARCHKEY", "孙文"));
        TextView empty = activity.findViewById(R.id.fuf_info_tv);
        // The keyword reply shows "暂无符合条件的小区" in fuf_info_tv instead of rows.
        assertTrue(pumpUntil(() -> "暂无符合条件的小区".equals(empty.getText().toString())));
    }
}
