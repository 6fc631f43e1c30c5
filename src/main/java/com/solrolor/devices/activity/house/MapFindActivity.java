/*
 * Shows second-hand housing on a Baidu map at two levels. onCreate loads the city's areas. A
 * marker tap either loads that area's houses or opens HouseDetailActivity, chosen by the LEVEL
 * stored in the marker. Both loads go through getMapData, which posts with Volley under one tag
 * that onDestroy cancels, and then through addMarkers, which replaces the map's markers and
 * recentres it. The MapView is handed the activity's resume, pause and destroy calls.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.model.MapAreaInfo;
import com.solrolor.devices.model.MapAreaListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图找房: the areas of the city as markers (common/getmaparea); a tap on an area adds the markers
 * of its second-hand houses (esfmap/getdata); a tap on a house opens its detail. Both replies are
 * MapAreaListResult: id, px (longitude), py (latitude), t1 the name, t2 a short note.
 */
public class MapFindActivity extends BaseFragmentActivity {
    /**
     * Stored in each marker's extra info to tell area markers from house markers; the area level
     * is also sent with the area request.
     */
    private static final String LEVEL_AREA = "1";
    private static final String LEVEL_HOUSE = "2";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapfind);
        initView();
        getAreaData();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the tag stops replies still in flight from reaching this activity after its
        // map is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getMapData");
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        AppTitleBar atbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        atbTitle.getTitleText().setText("地图找房");
        mTvTip = (TextView) findViewById(R.id.amf_tip_tv);
        mMapView = (MapView) findViewById(R.id.amf_mv);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle info = marker.getExtraInfo();
                // Any other level, here the house level, opens the detail page with the marker's
                // id and title.
                if (LEVEL_AREA.equals(info.getString("LEVEL"))) {
                    getHouseData(info.getString("ID"), marker.getTitle());
                } else {
                    Intent i = new Intent(mContext, HouseDetailActivity.class);
                    i.putExtra("HOUSEID", info.getString("ID"));
                    i.putExtra("HOUSENAME", marker.getTitle());
                    startActivity(i);
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    private void getAreaData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("citycode", "");
        map.put("level", LEVEL_AREA);
        getMapData(Urls.MAP_DATA_AREA, map, LEVEL_AREA, null);
    }

    private void getHouseData(String areaId, String areaName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("areaid", areaId);
        // The area's name is passed on so the reply can show it with the house count; area loads
        // pass null and leave the tip text alone.
        getMapData(Urls.MAP_DATA, map, LEVEL_HOUSE, areaName);
    }

    private void getMapData(String url, Map<String, String> map, final String level, final String areaName) {
        ObjRequest<MapAreaListResult> request = new ObjRequest<MapAreaListResult>(Request.Method.POST,
                url, MapAreaListResult.class, map,
                new Response.Listener<MapAreaListResult>() {
                    @Override
                    public void onResponse(MapAreaListResult data) {
                        // A reply with code 200 but no data or no list is treated like any other
                        // failure and shows its message as a toast.
                        if (data.getCode() == 200 && data.data != null && data.data.list != null) {
                            addMarkers(data.data.list, level);
                            // For example, an area named A with 8 items gives the tip A：8套房源.
                            if (areaName != null)
                                mTvTip.setText(areaName + "：" + data.data.list.size() + "套房源");
                        } else {
                            C.showToastShort(mContext, data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext, getResources().getString(R.string.network_error));
            }
        });
        request.setTag("getMapData");
        VolleySingle.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * One marker per item, in place of the markers shown before; its id and level ride in the marker's
     * extra info, its name in the title. The map then centres on the first item, closer in for houses than for areas.
     */
    private void addMarkers(List<MapAreaInfo> list, String level) {
        // Clearing first means a house load removes the area markers as well as earlier house
        // markers.
        mBaiduMap.clear();
        for (MapAreaInfo item : list) {
            Bundle info = new Bundle();
            info.putString("ID", item.id);
            info.putString("LEVEL", level);
            OverlayOptions option = new MarkerOptions()
                    .position(new LatLng(Float.valueOf(item.py), Float.valueOf(item.px)))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location))
                    .title(item.t1)
                    .extraInfo(info);
            mBaiduMap.addOverlay(option);
        }
        if (list.size() > 0) {
            MapAreaInfo first = list.get(0);
            // Zoom is 12 for areas and 15 for houses. The centre and the zoom are applied as two
            // separate status updates, centre first.
            MapStatus m = new MapStatus.Builder().zoom(LEVEL_AREA.equals(level) ? 12 : 15).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng(Float.valueOf(first.py), Float.valueOf(first.px))));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(m));
        }
    }
}
