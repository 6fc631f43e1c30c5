/*
 * Exercises the rental list screen. The first test launches with an empty SEARCHKEY and waits for
 * ten rows and the total toast. It then narrows the rows with the rent, sort, layout, district and
 * metro controls, checking the exact rows after each step. Finally it pages to the end and taps
 * the first row. Each filter click picks an entry from the popup that the click before it opened,
 * so the order of clicks matters. The second test types a custom rent range that matches nothing
 * and expects the server's message.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RentListActivityTest extends HostTestCase {

    /** The rent channel's tile opens the rental list; filters, sort, paging, and a tap. */
    @Test
    public void rentalListFiltersSortsPagesAndOpensADetail() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RentListActivity.class);
        start.putExtra("SEARCHKEY", "");
        RentListActivity activity = launch(start);
        ListView list = list(activity);
        // Ten titles and the "共10套房源" toast both mark the first page as loaded.
        assertTrue(pumpUntil(() -> column(list, R.id.house_title_tv).size() == 10));
        assertEquals("共10套房源", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rentlist_zj_rl).performClick();
        click(popup(), "2000-3000元");
        // The 2000-3000 band leaves three rows, counted through their rent text.
        assertTrue(pumpUntil(() -> column(list, R.id.house_total_tv).size() == 3));

        activity.findViewById(R.id.ahl_sort_tv).performClick();
        ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.pop_progress_lv);
        // Picks the entry at position 2 of the sort dialog's list. The expected result is the
        // three rows in descending rent: 2700, 2600, 2200.
        sorts.performItemClick(null, 2, 2);
        assertTrue(pumpUntil(() -> column(list, R.id.house_total_tv)
                .equals(List.of("2700元/月", "2600元/月", "2200元/月"))));

        activity.findViewById(R.id.rentlist_hx_rl).performClick();
        click(popup(), "两室");
        activity.findViewById(R.id.rentlist_fj_rl).performClick();
        click(popup(), "石岐区");
        click(popup().findViewById(R.id.pop_houselist_qy_lv2), "不限");
        // The wait's result is not asserted here. If it times out, the assertEquals below fails
        // with the actual rows in its message.
        pumpUntil(() -> column(list, R.id.house_total_tv).equals(List.of("2700元/月")));
        assertEquals(List.of("2700元/月"), column(list, R.id.house_total_tv));
        // The district label shows the chosen area, even though the second list's pick was 不限.
        assertEquals("石岐区", text(activity, R.id.rentlist_fj_tv));
        activity.findViewById(R.id.rentlist_fj_rl).performClick();
        // pop_fj_dt_tv switches the popup to its metro tab. Picking a line and then a station
        // changes the result from the 2700 row to the 2600 row.
        popup().findViewById(R.id.pop_fj_dt_tv).performClick();
        click(popup(), "1号线");
        click(popup().findViewById(R.id.pop_houselist_qy_lv2), "博爱站");
        assertTrue(pumpUntil(() -> column(list, R.id.house_total_tv).equals(List.of("2600元/月"))));
        // after a switch to the other tab the reopened popup shows no stations beside the areas
        activity.findViewById(R.id.rentlist_fj_rl).performClick();
        popup().findViewById(R.id.pop_fj_qy_tv).performClick();
        // Closes the popup through the application's latest popup window, so the next tile click
        // opens it afresh.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        activity.findViewById(R.id.rentlist_fj_rl).performClick();
        assertEquals(View.GONE, popup().findViewById(R.id.pop_houselist_qy_lv2).getVisibility());

        pullUp(activity);
        // The end-of-data toast after a pull-up shows the filtered list has no further page.
        assertTrue(pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));

        tapRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first remaining row opens the detail with HOUSEID 3001.
        assertEquals("3001", detail.getStringExtra("HOUSEID"));
    }

    /** A typed rent range with no match shows the server's message instead of the list. */
    @Test
    public void rentalListWithNoMatchShowsTheServersMessage() {
        // Launched by class alone, so no SEARCHKEY extra is passed.
        RentListActivity activity = launch(RentListActivity.class);
        assertTrue(pumpUntil(() -> column(list(activity), R.id.house_title_tv).size() == 10));
        activity.findViewById(R.id.rentlist_zj_rl).performClick();
        View window = popup();
        ((EditText) window.findViewById(R.id.pop_rent_zdjg_tv)).setText("9000");
        ((EditText) window.findViewById(R.id.pop_rent_zgjg_tv)).setText("9999");
        // Only the custom button applies the two typed bounds. The label then shows them as
        // "9000-9999元".
        window.findViewById(R.id.pop_rent_zdy_btn).performClick();
        assertEquals("9000-9999元", text(activity, R.id.rentlist_zj_tv));
        TextView empty = activity.findViewById(R.id.fuf_info_tv);
        // When nothing matches, the server's message appears in fuf_info_tv in place of rows.
        assertTrue(pumpUntil(() -> "暂无符合条件的房源".equals(empty.getText().toString())));
    }
}
