/*
 * Wraps Android's LocationManager to pass position fixes from either the GPS or the network
 * provider to one registered callback as longitude/latitude pairs. bind stores the callback and
 * registers this object for updates from the chosen provider. The framework then calls
 * onLocationChanged and the provider enable/disable hooks, and each forwards to the callback only
 * while one is set. unbind removes the updates and drops the callback, and finalize also calls it.
 * getCoordinate and isNotifierEnabled query the manager directly and work without bind.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationHelper implements LocationListener {

	public enum NotifierType {
		GPS_BASED, NETWORK_BASED
	}

	public interface CoordinateNotifier {
		void onCoordinateChanged(Coordinate coordinate);

		void onNotifierEnabled(NotifierType notifierType, boolean isEnable);
	}

	/**
	 * Plain mutable holder; its constructor takes longitude first, then latitude.
	 */
	public static class Coordinate {

		private double longitude; // 经度
		private double latitude; // 纬度

		public Coordinate(double longitude, double latitude) {
			this.longitude = longitude;
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
	}

	private Context mContext;
	private LocationManager mManager;
	private CoordinateNotifier mNotifier;

	public LocationHelper(Context context) {
		this.mContext = context;
		mManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Each call replaces the previous callback. minTime is in milliseconds and minDistance in
	 * metres, as LocationManager defines them. Any type other than GPS_BASED, including null,
	 * selects the network provider.
	 */
	public void bind(CoordinateNotifier notifier, NotifierType type,
			long minTime, float minDistance) {
		String provider;
		this.mNotifier = notifier;

		if (type == NotifierType.GPS_BASED) {
			provider = LocationManager.GPS_PROVIDER;
		} else {
			provider = LocationManager.NETWORK_PROVIDER;
		}

		mManager.requestLocationUpdates(provider, minTime, minDistance, this);
	}

	public void unbind() {
		if (mManager != null) {
			mManager.removeUpdates(this);
			mNotifier = null;
		}
	}

	/**
	 * Returns the provider's cached last fix, or null when it has none; it does not wait for a new
	 * fix.
	 */
	public Coordinate getCoordinate(NotifierType type) {
		String provider;
		if (type == NotifierType.GPS_BASED) {
			provider = LocationManager.GPS_PROVIDER;
		} else {
			provider = LocationManager.NETWORK_PROVIDER;
		}

		Location location = mManager.getLastKnownLocation(provider);
		if (null == location) {
			return null;
		} else {
			return new Coordinate(location.getLongitude(),
					location.getLatitude());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		unbind();
		mManager = null;
		super.finalize();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (null != mNotifier) {
			mNotifier.onCoordinateChanged(new Coordinate(location
					.getLongitude(), location.getLatitude()));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		NotifierType type;

		// Any provider name other than GPS is reported as NETWORK_BASED.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			type = NotifierType.GPS_BASED;
		} else {
			type = NotifierType.NETWORK_BASED;
		}

		if (null != mNotifier) {
			mNotifier.onNotifierEnabled(type, true);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		NotifierType type;

		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			type = NotifierType.GPS_BASED;
		} else {
			type = NotifierType.NETWORK_BASED;
		}

		if (null != mNotifier) {
			mNotifier.onNotifierEnabled(type, false);
		}
	}

	public boolean isNotifierEnabled(NotifierType type) {
		if (type == NotifierType.GPS_BASED) {
			return mManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} else {
			return mManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
	}

}
