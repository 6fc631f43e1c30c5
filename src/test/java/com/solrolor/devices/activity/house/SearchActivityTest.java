/*
 * Covers the search screen from two entry points. Opened with FROM "HOMEPAGE", it shows the
 * empty-history tip until text is typed. Then it lists the server's single match. Tapping that
 * match starts HouseListActivity with it as SEARCHKEY and finishes the search screen. Opened again
 * with FROM "1", it shows "最近搜索" and lists the same name. A tap there returns the name as a result
 * with code 1001 instead of starting a screen.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends HostTestCase {

    private static SearchActivity open(String from) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("FROM", from));
    }

    /** Typed text lists the server's names; a tap keeps it as a recent search and opens or returns it. */
    @Test
    public void keywordSearch() {
        SearchActivity home = open("HOMEPAGE");
        TextView tip = home.findViewById(R.id.as_tip_tv);
        ListView names = home.findViewById(R.id.fsr_result_lv);
        assertEquals("暂无搜索记录", tip.getText().toString());

        ((EditText) home.findViewById(R.id.as_key_et)).setText("孙文");
        // The tip switching to "搜索结果" marks the server's reply as shown.
        assertTrue(pumpUntil(() -> "搜索结果".contentEquals(tip.getText())));
        assertEquals(1, names.getAdapter().getCount());
        click(names, "孙文花园");

        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("孙文花园", list.getStringExtra("SEARCHKEY"));
        // The search screen finishes itself once it has started the house list.
        assertTrue(home.isFinishing());

        SearchActivity fromList = open("1");
        // Read straight after launch with no pumping, and the recent list already holds the name
        // tapped earlier.
        assertEquals("最近搜索", text(fromList, R.id.as_tip_tv));
        click(fromList.findViewById(R.id.fsr_result_lv), "孙文花园");
        // Code 1001 with a SEARCHKEY extra is the same result VillageListActivityTest feeds back
        // into its list.
        assertEquals(1001, shadowOf(fromList).getResultCode());
        assertEquals("孙文花园", shadowOf(fromList).getResultIntent().getStringExtra("SEARCHKEY"));
    }
}
