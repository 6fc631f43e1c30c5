package com.solrolor.devices;

import android.app.Application;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.push.JPushReceiver;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.PhoneStateUtils;
import com.solrolor.devices.utils.SharedPrefData;

/**
 * Sets up what every screen relies on: the preferences, the app helpers, the device id, push,
 * the image loader, and the location client that IamHomeTab starts, whose listener hands the located
 * city on to the home page (D.GPS).
 */
public class IamHomeApplication extends Application {
	public LocationClient mLocationClient;
	public TextView mLocationResult;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPrefData.init(this);
		AppUtil.init(this);
		try {
			String imei = PhoneStateUtils.getIMEI(this);
			if (imei != null) {
				SharedPrefData.putString(D.DP_IMEI, imei);
			}
		} catch (SecurityException e) {
			// the device id needs the phone-state permission
		}
		JPushReceiver.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationResult = new TextView(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location.getCity() != null) {
					D.GPS = location.getCity();
					mLocationResult.setText(location.getAddrStr());
				}
			}
		});
	}
}
