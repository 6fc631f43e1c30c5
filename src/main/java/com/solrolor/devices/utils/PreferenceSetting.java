/*
 * Holds shared constants, a content URI for the message table, and small wrappers that read or
 * write one boolean or string value in a private SharedPreferences file chosen by name.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solrolor.devices.db.AndroidPhoneProvider;
import com.solrolor.devices.db.SQLiteDBHelper;

public class PreferenceSetting {
    public static final int SCAN_AP_PORT = 19763;
    /**
     * Always one above the scan port, so changing SCAN_AP_PORT moves both.
     */
    public static final int CONNECT_AP_PORT = SCAN_AP_PORT + 1;
    public static String CONNECT_AP_IP = "192.168.1.1";
    /**
     * In milliseconds, so 16 seconds.
     */
    public static final int REQUEST_TIME_OUT = 16 * 1000;

    public static Uri MessageUrl = Uri.parse("content://" + AndroidPhoneProvider.AUTHORIZE + "/" + SQLiteDBHelper.messsageTable);

	public static void settingPreference(Context context, String fileName,
			String keyStr, boolean value) {
		SharedPreferences preference;
		preference = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preference.edit();
		localEditor.putBoolean(keyStr, value);
		// commit() writes synchronously on the calling thread, and its success flag is not passed
		// back to the caller.
		localEditor.commit();
	}

	public static void settingPreference(Context context, String fileName,
			String keyStr, String value) {
		SharedPreferences preference;
		preference = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preference.edit();
		localEditor.putString(keyStr, value);
		localEditor.commit();
	}
	
	public static boolean getPreference(Context context, String fileName,
			String keyStr, boolean value) {
		SharedPreferences preference;
		preference = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return preference.getBoolean(keyStr, value);
	}

	public static String getPreference(Context context, String fileName,
			String keyStr) {
		SharedPreferences preference;
		preference = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return preference.getString(keyStr, null);
	}
}
