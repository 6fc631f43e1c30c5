/*
 * Builds date and time strings in Chinese and in numeric form: the current weekday and month-day,
 * an elapsed span shown in one whole unit, and SimpleDateFormat wrappers. The wrappers take either
 * the current clock or a given epoch millisecond value and use the default locale.
 */
package com.solrolor.devices.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    /**
     * Thirty days: 30 × 86,400,000 ms.
     */
    public static final long ONE_MONTH_NOT_EXACTLY = 2592000000l;
    /**
     * Twelve such months, or 360 days: 12 × 2,592,000,000 ms.
     */
    public static final long ONE_YEAR_NOT_EXACTLY = 31104000000l;
    public static final long ONE_DAY = 86400000L;
    public static final long ONE_HOUR = 3600000L;
    public static final long ONE_MINUTE = 60000L;
    public static final long ONE_SECOND = 1000L;

    private static Calendar mCalendar = Calendar.getInstance(Locale.getDefault());

    public static String getWeekCn() {
        String week = "";
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the cases map these to Chinese
        // weekday names.
        int weekNum = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekNum) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    public static String getDateCn() {
        String date = "";
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int month = calendar.get(Calendar.MONTH);
        // MONTH is zero-based, so January reads 0 and is shown as 1.
        month += 1;
        date += month + "月";

        int day = calendar.get(Calendar.DATE);
        date += day + "日";
        return date;
    }

    /**
     * Each later test narrows the range and overwrites the earlier text, so the last test that
     * passes picks the largest unit not exceeding the span, and the count is truncated. For
     * 5,400,000 ms the hour test is the last to match, giving 5,400,000 / 3,600,000 = 1 hour.
     * Negative input ends in the millisecond branch.
     */
    public static String formatPassedTimeCn(long passedTimeInMilliSecond) {
        String timeString = "";
        if (passedTimeInMilliSecond >= ONE_YEAR_NOT_EXACTLY) {
            timeString = passedTimeInMilliSecond / ONE_YEAR_NOT_EXACTLY
                    + "年";
        }
        if (passedTimeInMilliSecond < ONE_YEAR_NOT_EXACTLY) {
            timeString = passedTimeInMilliSecond / ONE_MONTH_NOT_EXACTLY
                    + "个月";
        }
        if (passedTimeInMilliSecond < ONE_MONTH_NOT_EXACTLY) {
            timeString = passedTimeInMilliSecond / ONE_DAY + "天";
        }
        if (passedTimeInMilliSecond < ONE_DAY) {
            timeString = passedTimeInMilliSecond / ONE_HOUR + "小时";
        }
        if (passedTimeInMilliSecond < ONE_HOUR) {
            timeString = passedTimeInMilliSecond / ONE_MINUTE + "分钟";
        }
        if (passedTimeInMilliSecond < ONE_MINUTE) {
            timeString = passedTimeInMilliSecond / ONE_SECOND + "秒";
        }
        if (passedTimeInMilliSecond < ONE_SECOND) {
            timeString = passedTimeInMilliSecond + "毫秒";
        }
        return timeString;
    }
    
	public static String getTimeCn() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
		return df.format(new Date(System.currentTimeMillis()));
	}

	public static String formatTimeCn(long milliseconds) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
		return df.format(new Date(milliseconds));
	}

	public static String getTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return df.format(new Date(System.currentTimeMillis()));
	}

	public static String formatTime(long milliseconds) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return df.format(new Date(milliseconds));
	}

	/**
	 * fmt uses SimpleDateFormat pattern syntax; an invalid pattern makes the constructor throw
	 * IllegalArgumentException.
	 */
	public static String formatTime(String fmt, long milliseconds) {
		SimpleDateFormat df = new SimpleDateFormat(fmt, Locale.getDefault());
		return df.format(new Date(milliseconds));
	}
}
