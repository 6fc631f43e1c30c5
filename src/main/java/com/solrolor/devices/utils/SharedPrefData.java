/*
 * Static typed getters and putters over one SharedPreferences held in sPrefs, which only init
 * sets. init must run before any other call, since every getter and putter dereferences sPrefs.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrolor.devices.constant.D;

/**
 * The app's one preference file (D.PREF_FILE_NAME); the keys are those in constant.D.
 * IamHomeApplication calls init before any screen reads it.
 */
public class SharedPrefData {
	private static SharedPreferences sPrefs;

	public static void init(Context context) {
		// The application context is used, so the static field holds no screen.
		sPrefs = context.getApplicationContext().getSharedPreferences(D.PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sPrefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a get right after
		// a put already sees the new value; the other putters work the same way.
		sPrefs.edit().putString(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return sPrefs.getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		sPrefs.edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return sPrefs.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		sPrefs.edit().putLong(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sPrefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).apply();
	}
}
