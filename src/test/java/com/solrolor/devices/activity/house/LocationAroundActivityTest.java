/*
 * Opens the nearby-places map from the house detail's mini map. It checks that each category tab
 * marks its places on the map, nearest first, with the house's own marker after them. It also
 * checks that tapping a place marker toasts its name and address.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.widget.RadioGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationAroundActivityTest extends HostTestCase {

    /**
     * Collects each overlay's title. The cast assumes every overlay is a Marker, so any other
     * overlay fails the test.
     */
    private static List<String> titles(BaiduMap map) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            titles.add(((Marker) overlay).getTitle());
        }
        return titles;
    }

    /** The detail's mini map opens the house's surroundings; each tab marks its kind of places, nearest first. */
    @Test
    public void nearbyPlaces() {
        HouseDetailActivity detail = HouseDetailActivityTest.openHouse("1001");
        ((TextureMapView) detail.findViewById(R.id.fhd_wzzb_tmv)).getMap().performMapClick(new LatLng(22.5141, 113.3791));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LocationAroundActivity.class.getName(), intent.getComponent().getClassName());

        LocationAroundActivity activity = launch(intent);
        BaiduMap map = ((MapView) activity.findViewById(R.id.amf_mv)).getMap();
        RadioGroup tabs = activity.findViewById(R.id.amf_tab_group);
        tabs.check(R.id.amf_gj_rb);
        // The tab shows three overlays: two bus stops plus the house marker.
        assertTrue(pumpUntil(() -> map.getOverlays().size() == 3));
        // the places nearest first, then the house's own marker
        assertEquals(List.of("孙文西路公交站", "莲峰路口公交站"), titles(map).subList(0, 2));

        map.performMarkerClick((Marker) map.getOverlays().get(0));
        assertTrue(pumpUntil(() -> "孙文西路公交站: 石岐区孙文西路".equals(ShadowToast.getTextOfLatestToast())));

        // Switching tabs clears the earlier markers, leaving one hospital plus the house: two
        // overlays.
        tabs.check(R.id.amf_yy_rb);
        assertTrue(pumpUntil(() -> titles(map).contains("中山市人民医院")));
        assertEquals(2, map.getOverlays().size());
    }
}
