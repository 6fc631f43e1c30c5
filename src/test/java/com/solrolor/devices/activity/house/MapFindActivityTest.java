/*
 * Checks the map search. Four area markers load in the server's order. Tapping the first area
 * replaces them with its eight house markers and a count tip. Tapping a house marker opens that
 * house's detail with its id.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapFindActivityTest extends HostTestCase {

    /** The areas as markers; a tapped area lists its houses; a house opens its detail. */
    @Test
    public void mapSearchShowsAreasThenHousesAndOpensADetail() {
        MapFindActivity activity = launch(MapFindActivity.class);
        BaiduMap map = ((MapView) activity.findViewById(R.id.amf_mv)).getMap();
        // Waits for the area request to place exactly four markers.
        assertTrue(pumpUntil(() -> map.getOverlays().size() == 4));
        List<String> areas = map.getOverlays().stream().map(o -> ((Marker) o).getTitle()).toList();
        assertEquals(List.of("石岐区", "东区", "西区", "南区"), areas);

        map.performMarkerClick((Marker) map.getOverlays().get(0));
        TextView tip = activity.findViewById(R.id.amf_tip_tv);
        // The tip changes only once the area's house list has arrived, so the test waits on it
        // before counting markers.
        assertTrue(pumpUntil(() -> "石岐区：8套房源".equals(tip.getText().toString())));
        List<Overlay> all = map.getOverlays();
        assertEquals(8, all.size()); // the area's houses in place of the area markers
        Marker house = (Marker) all.get(0);
        assertEquals("孙文花园 3室2厅 简装", house.getTitle());
        // The marker's house is sent to the detail as HOUSEID.
        map.performMarkerClick(house);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("HOUSEID"));
    }
}
