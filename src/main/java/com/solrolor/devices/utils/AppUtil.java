package com.solrolor.devices.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * App-wide helpers that need no Context of their own: IamHomeApplication calls init first.
 */
public class AppUtil {
	private static Context sContext;
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getString(int resId) {
		return sContext.getString(resId);
	}

	public static void shortToast(String text) {
		Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(int resId) {
		shortToast(getString(resId));
	}

	public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
		sMainHandler.postDelayed(runnable, delayMillis);
	}

	/** The versionCode of the manifest. */
	public static int getAppVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/** The versionName of the manifest, "" if it cannot be read. */
	public static String getAppVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A mainland mobile number: 11 digits starting with 1 and 3-9. */
	public static boolean isPhoneNum(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** A password of letters and digits only. */
	public static boolean checkUserPass(String pass) {
		return pass != null && pass.matches("[A-Za-z0-9]+");
	}

	/**
	 * Keeps the text of editText at most maxLength long, showing message when more is typed.
	 */
	public static void dynamicTextLength(final EditText editText, final int maxLength, final String message) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > maxLength) {
					s.delete(maxLength, s.length());
					shortToast(message);
				}
			}
		});
	}
}
