/*
 * Checks the viewing-history screen for a logged-in user. The first row carries a viewing time,
 * its call button dials the agent, and tapping the row opens the house detail. With a bad token
 * the load fails, and the network-failure panel replaces the loading one.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyLookHouseActivityTest extends MineTestCase {

    @Test
    public void myViewings() throws Exception {
        logIn();
        MyLookHouseActivity activity = launch(meTile(R.id.fmi_xxkfjl));
        PullToRefreshListView ptr = activity.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(ptr::isShown));
        ListView list = ptr.getRefreshableView();
        View first = row(list, 1);
        // Only the fixed suffix after the time is checked, not the time itself.
        assertTrue(text(first, R.id.house_time_tv).endsWith("看房"));

        first.findViewById(R.id.house_call_tv).performClick();
        Intent call = dial(activity, "13900002002");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900002002"), call.getData());

        Intent detail = tap(activity, list, 1);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("HOUSEID"));
    }

    @Test
    public void myViewingsWithAnExpiredLoginOfferTheRetryPanel() {
        // The token is set without logIn, so the request is made with a login the server does not
        // accept.
        SharedPrefData.putString("Token", "expired");
        MyLookHouseActivity activity = launch(MyLookHouseActivity.class);
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.show_netfail).isShown()));
        // Once the failure panel shows, the loading panel must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.show_updating).getVisibility());
    }
}
