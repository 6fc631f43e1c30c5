/*
 * Exercises the second-hand house list against the server's 29 houses. It covers 20 rows on the
 * first page, paging by pulling up and opening a house. It runs each filter popup (nearby area or
 * subway, total price, layout, custom area, more options) and both sort orders. It also checks
 * that the filter bar is hidden when its data can't be fetched. Most filter steps keep a subset of
 * the previous step's ids. The subway choice is the exception: it replaces the area choice.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.model.HouseListInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseListActivityTest extends HostTestCase {

    /**
     * Reads the list's items in adapter order and casts each to HouseListInfo to take its id.
     */
    private static List<String> ids(HouseListActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Object row : items(list(activity))) {
            ids.add(((HouseListInfo) row).houseid);
        }
        return ids;
    }

    /** Waits for the list the filter just asked for. */
    private static List<String> shown(HouseListActivity activity) {
        // Returns as soon as the list is visible, then reads whatever rows it holds at that
        // moment.
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.houselist_list_plv).getVisibility() == View.VISIBLE));
        return ids(activity);
    }

    /**
     * Clicks a filter-bar tab, asserts that the most recent popup window is showing, and returns
     * its content for the caller to click in.
     */
    private static View popup(HouseListActivity activity, int bar) {
        activity.findViewById(bar).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** The first page and its total, pulling up pages on, and a tap opens the house. */
    @Test
    public void secondHandListPagesAndOpensTheDetail() {
        HouseListActivity activity = launch(HouseListActivity.class);
        // The first page shows 20 of the 29 houses and a total toast. One pull brings the rest (20
        // + 9 = 29), and a second pull finds no more.
        assertEquals(20, shown(activity).size());
        assertEquals("共29套房源", ShadowToast.getTextOfLatestToast());

        pullUp(activity);
        assertTrue(pumpUntil(() -> ids(activity).size() == 29));
        pullUp(activity);
        assertTrue(pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));

        // Position 1 opens ids(...).get(0), so click positions are offset by one from the data
        // rows.
        list(activity).performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids(activity).get(0), detail.getStringExtra("HOUSEID"));
    }

    /** Each choice of the filter bar narrows or orders the server's list; none left shows the server's word. */
    @Test
    public void secondHandListFilters() {
        HouseListActivity activity = launch(HouseListActivity.class);
        shown(activity);

        // An area is chosen, then a street within it, since the second list depends on the first
        // choice; the bar label then shows the street.
        View nearby = popup(activity, R.id.houselist_fj_rl);
        click(nearby.findViewById(R.id.pop_houselist_qy_lv1), "石岐区");
        click(nearby.findViewById(R.id.pop_houselist_qy_lv2), "孙文路");
        assertEquals(List.of("1001", "1002", "1003"), sorted(shown(activity)));
        assertEquals("孙文路", text(activity, R.id.houselist_fj_tv));

        // Switching the popup to subway replaces the area filter, so the result grows from three
        // houses to six.
        nearby = popup(activity, R.id.houselist_fj_rl);
        nearby.findViewById(R.id.pop_fj_dt_tv).performClick();
        click(nearby.findViewById(R.id.pop_houselist_qy_lv1), "1号线");
        click(nearby.findViewById(R.id.pop_houselist_qy_lv2), "孙文西站");
        assertEquals(List.of("1001", "1002", "1003", "1004", "1005", "1006"), sorted(shown(activity)));

        // The total-price choice drops 1002 and 1005 from those six.
        popup(activity, R.id.houselist_jg_rl).findViewById(R.id.pop_total_4060_tv).performClick();
        assertEquals(List.of("1001", "1003", "1004", "1006"), sorted(shown(activity)));

        // The layout choice then removes 1003.
        popup(activity, R.id.houselist_hx_rl).findViewById(R.id.pop_hx_ss_tv).performClick();
        assertEquals(List.of("1001", "1004", "1006"), sorted(shown(activity)));

        // Both bounds are typed before the custom button is pressed; 110 to 120 keeps 1004 and
        // 1006.
        View area = popup(activity, R.id.houselist_mj_rl);
        ((EditText) area.findViewById(R.id.pop_mj_zdmj_tv)).setText("110");
        ((EditText) area.findViewById(R.id.pop_mj_zgmj_tv)).setText("120");
        area.findViewById(R.id.pop_mj_zdy_btn).performClick();
        assertEquals(List.of("1004", "1006"), sorted(shown(activity)));

        // The two sort choices give opposite orders of the same two houses. Order matters here, so
        // the result is compared unsorted.
        activity.findViewById(R.id.ahl_sort_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_hl_zjcgdd_tv).performClick();
        assertEquals(List.of("1006", "1004"), shown(activity));
        activity.findViewById(R.id.ahl_sort_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_hl_zjcddg_tv).performClick();
        assertEquals(List.of("1004", "1006"), shown(activity));

        // Each row of the more popup is a group holding a grid of options. Rows 0 and 1 are built
        // through the adapter, and one option in each is picked before OK.
        View more = popup(activity, R.id.houselist_gd_rl);
        ListView groups = more.findViewById(R.id.pop_more_list);
        View decoration = groups.getAdapter().getView(0, null, groups);
        click(decoration.findViewById(R.id.pop_more_grid), "豪装");
        View feature = groups.getAdapter().getView(1, null, groups);
        click(feature.findViewById(R.id.pop_more_grid), "满二");
        more.findViewById(R.id.pop_more_ok).performClick();
        assertEquals(List.of("1006"), shown(activity));

        // A different layout choice leaves no house, so the fail panel shows the no-match text.
        popup(activity, R.id.houselist_hx_rl).findViewById(R.id.pop_hx_dp_tv).performClick();
        View none = activity.findViewById(R.id.show_updatefail);
        assertTrue(pumpUntil(() -> none.getVisibility() == View.VISIBLE));
        assertEquals("暂无符合条件的房源", text(none, R.id.fuf_info_tv));
    }

    /** When the filter data cannot be had, the list's filter bar is hidden. */
    @Test
    public void secondHandListHidesTheFilterBarWithoutFilterData() {
        // With the server stopped from the start, the filter-data request fails. The bar container
        // goes GONE and a network-error toast is shown.
        server().stop();
        HouseListActivity activity = launch(HouseListActivity.class);
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.houselist_ll).getVisibility() == View.GONE));
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns a copy in natural string order so filter results compare independently of the
     * server's order. The caller's list is left unchanged.
     */
    private static List<String> sorted(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        copy.sort(null);
        return copy;
    }
}
