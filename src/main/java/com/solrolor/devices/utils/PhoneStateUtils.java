/*
 * Gathers device, app and network facts: identifiers from TelephonyManager, build and package
 * versions, screen size from display metrics and a debuggable flag. It also classifies the active
 * network in two independent ways, as a text label or as a numeric state. Every method is static
 * and stateless, and getIMSIType works on a string such as the one getIMSI returns.
 */
package com.solrolor.devices.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneStateUtils {
	private static String TAG = "PhoneStateUtils";

	/**
	 * These telephony identifiers require the READ_PHONE_STATE permission.
	 */
	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getSubscriberId();
	}

	public static String getIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}
	
	public static String getPhoneModel(){
		return android.os.Build.MODEL;
	}

    public static String getAndroidVersion(){
        return Build.VERSION.RELEASE;
    }
	
	/**
	 * Passes NameNotFoundException to the caller, while getVersionCode catches it.
	 */
	public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException{
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return info.versionName;
	}

	public static String getNetType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		String netUseName = "";
		// Only Wi-Fi is named directly. Any other available network is sorted by its lowercased
		// extra info: two specific values give "3G", and everything else, including no network at
		// all, falls back to "2G".
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				netUseName = "Wifi";
			} else {
				String extraInfo = networkInfo.getExtraInfo();
				String typeName = extraInfo == null ? "" : extraInfo.toLowerCase();
				if (typeName.equals("3gnet") || typeName.equals("3gwap")) {
					//判断是否联通3g网络
					netUseName = "3G";
				} else {
					netUseName = "2G";
				}
			}
		} else {
			netUseName = "2G";
		}
		return netUseName;
	}
	
	public static int getNetStates(Context context) {
        TelephonyManager tm;
        ConnectivityManager connec;

        connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connec.getActiveNetworkInfo();

        int netType = -1;

        // 获取网络的类型.
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            netType = tm.getNetworkType();
        }

        // Result codes: -1 means no active network, 0 means Wi-Fi or a non-Wi-Fi network without
        // extra info, 3 means extra info containing "wap", 2 means extra info equal to "cmnet",
        // and 1 means any other extra info. A missing TelephonyManager leaves 0.
        int states = 0;
        if (tm != null) {
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    states = 0;
                } else {
                    // 判断是否联通数据流量 等等
                    if (info.getExtraInfo() != null) {

                        if (info.getExtraInfo() != null
                                && info.getExtraInfo().toLowerCase().indexOf("wap") != -1) {
                            states = 3;
                        } else {
                            if (info.getExtraInfo() != null
                                    && info.getExtraInfo().toLowerCase().equals("cmnet")) {
                                states = 2;
                            } else {
                                states = 1;
                            }
                        }
                    }
                }
            } else {
                // 没有网络时候 设置-1
                states = -1;
            }
        }
        return states;
	}
	
	public static int getVersionCode(Context context) {
		int ver = 1;
		try {
			// The context must be an Activity because of this cast, or a ClassCastException is
			// thrown. If the package lookup fails, the default of 1 is kept.
			PackageInfo pkg = context.getPackageManager().getPackageInfo(((Activity) context).getApplication().getPackageName(), 0);
			ver = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ver;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Checks the IMSI's leading five digits against fixed prefix groups and returns the code for
	 * the first group that fits, or the empty string. A null IMSI throws NullPointerException.
	 */
	public static String getIMSIType(String IMSI) {
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007")) {
			return "10086";
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			return "10010";
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
			return "10000";
		} else {
			return "";
		}
	}

	/**
	 * 是否为调试模式
	 * @return 调试模式返回true，正式版发布则返回false
     */
	public static boolean getDebugable(Context context){
		ApplicationInfo info = context.getApplicationInfo();
		// Tests only the FLAG_DEBUGGABLE bit and ignores every other application flag.
		return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
	}

}
