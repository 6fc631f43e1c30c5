package com.solrolor.devices.utils;

import android.text.TextUtils;

public class ValidateUtil {
	private static final String NONE = "暂无";

	/** The value, or "暂无" when it is empty or "null". */
	public static String ContentValidate(String value) {
		return isEmpty(value) ? NONE : value;
	}

	/** The value followed by its unit, or "暂无" when it is empty or "null". */
	public static String ContentValidate(String value, String unit) {
		return isEmpty(value) ? NONE : value + unit;
	}

	public static boolean isMobilePhone(String phone) {
		return AppUtil.isPhoneNum(phone);
	}

	private static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value) || "null".equals(value);
	}
}
