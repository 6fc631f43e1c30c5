package com.solrolor.devices.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.solrolor.devices.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one marker on the map for each place of a nearby-search result and reports a tap on a
 * marker to onPoiClick with that place's index in PoiResult.getAllPoi(). Pass the overlay to
 * BaiduMap.setOnMarkerClickListener so it hears the taps.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mBaiduMap;
    private PoiResult mPoiResult;
    /** The markers added, each at the index of its place in the result (null where none was added). */
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();

    public PoiOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * Adds a marker for every place of the result that has a position, replacing the markers
     * this overlay added before.
     */
    public void addToMap() {
        for (Overlay overlay : mOverlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        mOverlays.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
        for (PoiInfo poi : mPoiResult.getAllPoi()) {
            if (poi.location == null) {
                mOverlays.add(null);
            } else {
                mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(poi.location).icon(icon).title(poi.name)));
            }
        }
    }

    /**
     * Called when the marker of the place at index is tapped; returns whether the tap was handled.
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = mOverlays.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
