package com.solrolor.devices.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks on form input: Chinese-only text and the 18-digit resident ID number.
 */
public class StringUtils {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * True for a non-empty string of Chinese characters only.
	 */
	public static boolean isChineseString(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * Checks 17 digits plus a check character, a real birth date not in the future, and the check
	 * character itself.
	 *
	 * @return "YES" when valid, otherwise the reason to show
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return "身份证号码应为18位";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		Date birthday = format.parse(idCard.substring(6, 14), new ParsePosition(0));
		if (birthday == null || birthday.after(new Date())) {
			return "身份证出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
			return "身份证号码校验位不正确";
		}
		return "YES";
	}
}
