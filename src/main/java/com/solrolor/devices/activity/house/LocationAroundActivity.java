/*
 * Shows a fixed point on a Baidu map and lets the user search for nearby places by category.
 * onCreate reads the PX and PY extras, initviews sets up the map, a geocoder and a POI search
 * client with this activity as their listener, and iniWZZB marks the point. Picking a radio tab
 * starts an asynchronous nearby search around the point. onGetPoiResult then redraws the map with
 * a MyPoiOverlay plus the center marker, and tapping a result starts a detail search whose answer
 * appears as a toast. The callbacks share mBaiduMap, ptCenter and mNowTab.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.map.PoiOverlay;
import com.solrolor.devices.view.AppTitleBar;

/***************************************************************************************************
 ****
 **** 功能：位置及周边
 **** 传入参数：坐标PX、PY
 ****
 ********************************************************************************************************/
public class LocationAroundActivity extends BaseFragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{

	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private TextView mTitle;
	private AppTitleBar mAtbTitle;
	/**
	 * Geocoding client; its results arrive in onGetGeoCodeResult and onGetReverseGeoCodeResult,
	 * and onDestroy must release it.
	 */
	private GeoCoder mSearch = null;
	/**
	 * POI search client used both for the nearby searches and for the detail search started from
	 * MyPoiOverlay; onDestroy must release it.
	 */
	private PoiSearch mPoiSearch = null;
	private Marker mMarkerA;
	private MarkerOptions options;
	private RadioGroup mRadioGroup;
	/**
	 * The point every nearby search is centred on, built once in initviews with PY as latitude and
	 * PX as longitude.
	 */
	private LatLng ptCenter;
	private String mPX;
	private String mPY;
	/**
	 * Search radius handed to every nearby search and to showNearbyArea.
	 */
	private int mRange = 2000;
	/**
	 * Index of the tab whose search was last started: -1 means none yet, and 0 to 6 match the
	 * seven tabs in onCheckedChanged.
	 */
	private int mNowTab = -1;
	/**
	 * Holds the name TextView of the cached popup view so getView can skip findViewById on reuse.
	 */
	private static class ViewHolder {
		public TextView tv;
	}
	private LatLng latlng;
	/**
	 * Single popup view that getView inflates once and then reuses.
	 */
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationaround);
		mPX = getIntent().getStringExtra("PX");
		mPY = getIntent().getStringExtra("PY");
		initviews();
	}

	@Override
	public void onResume() {
		// MapView must receive the activity's lifecycle calls so the map resumes and pauses with
		// the screen.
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
		// Search clients and the map view are released before super.onDestroy so none of them
		// keeps calling back into a finished activity.
		mSearch.destroy();
		mPoiSearch.destroy();
		mMapView.onDestroy();
        super.onDestroy();
    }
	private void initviews() {
		
		mAtbTitle = (AppTitleBar)findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("位置及周边");

		mMapView = (MapView)findViewById(R.id.amf_mv);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// PX and PY must both be present and parse as numbers, or Float.valueOf throws here during
		// onCreate.
		ptCenter = new LatLng(Float.valueOf(mPY), Float.valueOf(mPX));
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.amf_tab_group);
		// Listeners are registered before iniWZZB runs, and no tab starts out checked (mNowTab is
		// -1), so nothing is searched until the user picks a tab.
		mRadioGroup.setOnCheckedChangeListener(this);
		
		iniWZZB();
	}

	/**
	 * Runs only when both coordinates were given. It clears the map, puts the location icon on
	 * ptCenter, centres the map there and then sets zoom level 17.
	 */
	private void iniWZZB() {
		if(mPX != null && mPY !=null && mPX != "" && mPY !=""){
			mBaiduMap.clear();
            //构建Marker图标 
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_location); 
            //构建MarkerOption，用于在地图上添加Marker 
            OverlayOptions option = new MarkerOptions()
                .position(ptCenter) 
                .icon(bitmap); 
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option); 
            //定义地图状态
            MapStatus m=new MapStatus.Builder().zoom(17).build();
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter)); 
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(m));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houselist_title_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	//地理编码的回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows the not-found toast and leaves the map unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR
				) {
			Toast.makeText(this,
					"抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
			//设定中心点坐标
			mBaiduMap.clear();
            //构建Marker图标 
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_location); 
            //构建MarkerOption，用于在地图上添加Marker 
            OverlayOptions option = new MarkerOptions()
                .position(result.getLocation()) 
                .icon(bitmap); 
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option); 
            //定义地图状态
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation())); 
	}

	//反地理编码回调
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Same failure handling as onGetGeoCodeResult. On success it also moves the marker to the
		// result's location and shows its address as a toast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR
				) {
			Toast.makeText(this,
					"抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
			mBaiduMap.clear();
            //构建Marker图标 
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_location); 
            //构建MarkerOption，用于在地图上添加Marker 
            OverlayOptions option = new MarkerOptions()
                .position(result.getLocation()) 
                .icon(bitmap); 
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option); 
            //定义地图状态
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation())); 
			Toast.makeText(this,
					result.getAddress(), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Reuses the single cached view. The first call inflates it and stores a ViewHolder as its
	 * tag, and later calls read the holder back. Each call overwrites the text and the click
	 * listener, so every caller gets the same View object.
	 */
	private View getView(String name) {
    	ViewHolder viewHolder;
		if (view == null) {
			view =View.inflate(LocationAroundActivity.this, R.layout.layout_map_1, null);
            viewHolder =new ViewHolder();
    		viewHolder.tv = (TextView) view.findViewById(R.id.pop_item_name_tv);
    		view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.tv.setText(name);
		viewHolder.tv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				Toast.makeText(LocationAroundActivity.this, "你点击了地图圆圈", Toast.LENGTH_LONG).show();
			}
		});
		
		return view;
	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}
	public void resetOverlay(View view) {
		// Passing null is harmless because clearOverlay ignores its argument.
		clearOverlay(null);
		initOverlay();
	}
	public void initOverlay() {

	}
	
	//在中心点添加标记
	public void showNearbyArea( LatLng center, int radius) {
		// Only adds the center marker. The radius parameter is not used for drawing.
		BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
		MarkerOptions ooMarker = new MarkerOptions().position(center).icon(centerBitmap);
		mBaiduMap.addOverlay(ooMarker);
	}
	
	//点详情检索结果
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// On success the toast reads "name: address", the place chosen through
		// MyPoiOverlay.onPoiClick.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(
					this,
					result.getName() + ": "
							+ result.getAddress(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}

	//Poi检索回调
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Three outcomes: null or RESULT_NOT_FOUND shows a toast, NO_ERROR redraws the map, and
		// any other error code falls through and keeps the previous markers.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(LocationAroundActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing the map also removes the center marker, so showNearbyArea adds it back
			// after the POI markers are drawn.
			mBaiduMap.clear();
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			// Each result gets a fresh overlay, which replaces the previous marker-click listener
			// so that taps map to indices in the current result.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			showNearbyArea(ptCenter, mRange);
			return;
		}
	}
	//切换不同类型搜索
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every case searches the first page (pageNum 0) within mRange of ptCenter, sorted nearest
		// first, using that tab's keyword. The mNowTab check skips a new search when the current
		// tab is picked again. For example, picking the bus tab twice in a row sends only one
		// request.
		switch (checkedId) {
		case R.id.amf_gj_rb:
			if(mNowTab != 0){
				mNowTab = 0;
				PoiNearbySearchOption nearbySearchOption = 
				new PoiNearbySearchOption()
				.keyword("公交")
				.sortType(PoiSortType.distance_from_near_to_far)
				.location(ptCenter)
				.radius(mRange)
				.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_dt_rb:
			if(mNowTab != 1){
				mNowTab = 1;		
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("地铁")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_xx_rb:
			if(mNowTab != 2){
				mNowTab = 2;
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("学校")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_yy_rb:
			if(mNowTab != 3){
				mNowTab = 3;				
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("医院")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_yh_rb:
			if(mNowTab != 4){
				mNowTab = 4;				
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("银行")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_cy_rb:
			if(mNowTab != 5){
				mNowTab = 5;			
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("餐饮")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		case R.id.amf_gw_rb:
			if(mNowTab != 6){
				mNowTab = 6;
				PoiNearbySearchOption nearbySearchOption = 
						new PoiNearbySearchOption()
						.keyword("购物")
						.sortType(PoiSortType.distance_from_near_to_far)
						.location(ptCenter)
						.radius(mRange)
						.pageNum(0);
				mPoiSearch.searchNearby(nearbySearchOption);
			}
			break;
		}
		
	}
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The index is looked up in this overlay's own result. The uid of that POI starts a
			// detail search, which is answered in onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
			return true;
		}
	}
}
