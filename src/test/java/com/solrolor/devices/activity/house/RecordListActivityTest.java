/*
 * Checks that two "more" links on house 1001's detail each open their own record screen, show the
 * expected total in the header, and end up listing every record. The records helper does each trip
 * in a fixed order. It clicks the link, checks and launches the started intent, and waits for the
 * list to appear. It then checks the header and pulls up until the end-of-data toast shows. Only
 * after that does it read the adapter's items.
 */
package com.solrolor.devices.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.model.HouseDetailsCjjlInfo;
import com.solrolor.devices.model.HouseDetailsKfjlInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordListActivityTest extends HostTestCase {

    /** Follows a detail's "more" link and waits for the first page of records. */
    private static <T> List<T> records(HouseDetailActivity detail, int more, Class<? extends Activity> screen,
                                       String header) {
        detail.findViewById(more).performClick();
        // getNextStartedActivity removes the intent it returns, so each call to records sees only
        // the intent started by its own click.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = launch(intent);
        PullToRefreshListView list = activity.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(() -> list.getVisibility() == View.VISIBLE));
        assertEquals(header, text(activity, R.id.frl_total_tv));
        // Items are read only after the end-of-data toast, so the returned list holds every page
        // the server sent, not just the first.
        pullUp(activity);
        assertTrue(pumpUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        return items(list.getRefreshableView());
    }

    /** All viewings of the house and all deals of its community, page by page. */
    @Test
    public void viewingAndDealRecords() {
        HouseDetailActivity detail = HouseDetailActivityTest.openHouse("1001");

        List<HouseDetailsKfjlInfo> looks = records(detail, R.id.fhd_kfjl_more_tv, RecordListLookActivity.class,
                "全部客户看房记录(共2条)");
        assertEquals(2, looks.size());
        // The first row's dk_date compares greater than the second's, so the viewings arrive in
        // descending date order.
        assertTrue(looks.get(0).dk_date.compareTo(looks.get(1).dk_date) > 0);

        // The first records call left the end-of-data toast as the latest one. Without the reset,
        // the second call's wait would pass at once, before the deals list has paged.
        ShadowToast.reset();
        List<HouseDetailsCjjlInfo> deals = records(detail, R.id.fhd_cjjl_more_tv, RecordListDealActivity.class,
                "全部成交记录(共5条)");
        assertEquals(5, deals.size());
    }
}
