/*
 * Checks the entrust list. With no records, the empty panel offers the sale entrust screen. With
 * two seeded records, each row shows its status, price and hoped-for time in the form used for its
 * deal type, and the agent call button appears only on the confirmed record.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.EntrustFirstActivity;

import org.junit.Test;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyEntrustActivityTest extends MineTestCase {

    /**
     * Appends a record for user 1 with fixed details and agent 2002; dealType chooses sale or
     * rent, and step chooses the status.
     */
    private static void entrust(String dealType, String price, String step) {
        Store.Entrust e = new Store.Entrust();
        e.user = 1;
        e.dealType = dealType;
        e.buildName = "孙文花园";
        e.salePrice = price;
        e.houseArea = "89";
        e.phone = SEEDED_PHONE;
        e.hopeTime = "半年内";
        e.agent = "2002";
        e.created = "2026-12-01 10:00:00";
        e.step = step;
        server().store().entrusts.add(e);
    }

    @Test
    public void myEntrustments() throws Exception {
        logIn();
        Intent tile = meTile(R.id.fmi_mjwt);
        // Launched before any entrust is seeded, so the server returns an empty list.
        MyEntrustActivity empty = launch(tile);
        assertTrue(pumpUntil(() -> empty.findViewById(R.id.show_updatefail).isShown()));
        assertEquals("您还没有在安居委托卖房哦！", text(empty, R.id.fuf_info_tv));
        empty.findViewById(R.id.fuf_retry_bn).performClick();
        Intent offer = shadowOf(empty).getNextStartedActivity();
        assertEquals(EntrustFirstActivity.class.getName(), offer.getComponent().getClassName());
        // The empty panel starts the entrust form with DEALTYPE 1, the sale case.
        assertEquals(1, offer.getIntExtra("DEALTYPE", 0));

        entrust("出售", "120", "1");
        entrust("出租", "3500", "0"); // newest first: row 1
        // Relaunching the same tile Intent reloads the list, which now holds both records.
        MyEntrustActivity activity = launch(tile);
        PullToRefreshListView ptr = activity.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(ptr::isShown));
        ListView list = ptr.getRefreshableView();
        View rent = row(list, 1);
        // Step "0" shows as unconfirmed and hides the call button, while step "1" shows as
        // confirmed.
        assertEquals("待确认", text(rent, R.id.house_statu_tv));
        // The same salePrice field is formatted per month for a rent and with a different unit for
        // a sale.
        assertEquals("3500元/月", text(rent, R.id.house_total_tv));
        assertEquals("期望租出时间：半年内", text(rent, R.id.house_qwtime_tv));
        assertEquals(View.GONE, rent.findViewById(R.id.house_call_tv).getVisibility());
        View sale = row(list, 2);
        assertEquals("已确认", text(sale, R.id.house_statu_tv));
        assertEquals("120万", text(sale, R.id.house_total_tv));
        // The number dialled is that of agent 2002 from the seeded record.
        sale.findViewById(R.id.house_call_tv).performClick();
        assertEquals(Uri.parse("tel:13900002002"), dial(activity, "13900002002").getData());
    }
}
