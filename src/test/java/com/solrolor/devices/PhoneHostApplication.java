package com.solrolor.devices;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under a host that behaves as a phone: before the app starts, the host's TelephonyManager
 * gives a device id and the phone-state permission is granted (robolectric.properties names this class).
 */
public class PhoneHostApplication extends IamHomeApplication {
    public static final String DEVICE_ID = "860000000000001";

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        super.onCreate();
    }
}
