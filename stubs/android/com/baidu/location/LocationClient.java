// Stand-in for the Baidu Location SDK's LocationClient: a device stand-in. start() reports, on the
// main looper, the host's last known position (LocationManager: GPS, then network, then passive
// provider) with the city/district/address of the nearest place in the stand-in place book; with no
// position the report has type TypeCriteriaException. One report per start: no scan span repeats.
// Coordinates are passed on unconverted.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    /** A position farther than this from every known place gets no address. */
    private static final double ADDRESS_METRES = 50000;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Location fix = null;
        String provider = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; manager != null && fix == null && i < PROVIDERS.length; i++) {
            try {
                fix = manager.getLastKnownLocation(PROVIDERS[i]);
                provider = PROVIDERS[i];
            } catch (RuntimeException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0f);
        if (option.isNeedAddress()) {
            PlaceBook.Place place = PlaceBook.nearest(fix.getLatitude(), fix.getLongitude(), ADDRESS_METRES);
            if (place != null) {
                String street = place.address.startsWith(place.district)
                        ? place.address.substring(place.district.length()) : place.address;
                result.setAddress(place.city, place.district, street, place.city + place.address);
            }
        }
        return result;
    }
}
