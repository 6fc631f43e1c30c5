/*
 * Reads network details for the device. The Wi-Fi address, MAC address and DHCP-supplied mask,
 * gateway and DNS values come from WifiManager, and intToIp renders them as dotted strings. The
 * connectivity checks ask ConnectivityManager about the active, Wi-Fi or mobile network.
 * getLocalIp walks the network interfaces without a Context, and isValidIp is a pure string check.
 * Every method is static, keeps no state and fetches its system service again on each call.
 */
package com.solrolor.devices.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 获得网络信息的类
 */
public class NetUtil {
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	//获得ip地址
	public static String getIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return intToIp(info.getIpAddress());
	}

	public static String getMAC(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * The DHCP fields read here and in the next three methods describe the Wi-Fi lease and use the
	 * same byte-order conversion as the IP address.
	 */
	public static String getMask(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo info = wifi.getDhcpInfo();
		return intToIp(info.netmask);
	}

	public static String getGateway(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo info = wifi.getDhcpInfo();
		return intToIp(info.gateway);
	}

	public static String getDNS1(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo info = wifi.getDhcpInfo();
		return intToIp(info.dns1);
	}

	public static String getDNS2(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo info = wifi.getDhcpInfo();
		return intToIp(info.dns2);
	}

	/** 获取本机的ip地址 */
    public static String getLocalIp() {
        // Returns the first address, in interface enumeration order, that is not loopback and
        // whose text form is IPv4, so IPv6 addresses are passed over. If no address qualifies, or
        // enumeration throws SocketException, the empty string is returned.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

	/** ip地址是否有效 */
	public static boolean isValidIp(String ipAddress) {
		boolean ret = false;
		// A null address counts as invalid and does not raise an error.
		if (ipAddress == null) {
			ret = false;
		} else {
			String ip = "(((1\\d\\d)|([1-9]?\\d)|(2[0-4]\\d)|(25[0-5]))\\.){3}(((1\\d\\d)|([1-9]?\\d)|(2[0-4]\\d)|(25[0-5])))";
			Pattern pattern = Pattern.compile(ip);
			Matcher matcher = pattern.matcher(ipAddress);
			if (matcher.matches()) {
				ret = true;
			}
		}
		return ret;
	}

    /**判断网络是否可用*/
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable flag.
        boolean ret = false;
        if (context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo actNetInfo = conMgr.getActiveNetworkInfo();
            if (actNetInfo != null) {
                ret = actNetInfo.isAvailable();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**判断wifi是否连接*/
    public static boolean isWifiConnected(Context context){
        // Looks up the Wi-Fi network whether or not it is the active one. It reports connected
        // only when that NetworkInfo exists and says so, and a null context returns false.
        boolean ret;
        if(context != null){
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(info != null){
                ret = info.isConnected();
            }else{
                ret = false;
            }
        }else{
            return false;
        }
        return ret;
    }

    /**判断移动网络是否连接*/
    public static boolean isMobileConnected(Context context){
        boolean ret;
        if(context != null){
            ConnectivityManager connManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(info != null){
                ret = info.isConnected();
            }else{
                ret = false;
            }
        }else{
            ret = false;
        }
        return ret;

    }

    /**判断是否有有效的移动网络*/
    public static boolean isMobileAvailable(Context context){
        // Checks availability, not connection, so this can be true for a mobile network that is
        // not currently connected.
        boolean ret;
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(mobileInfo != null){
                ret = mobileInfo.isAvailable();
            }else{
                ret = false;
            }
        }else{
            return false;
        }

        return ret;
    }

    /**获得当前有效的网络类型*/
    public static int getNetworkType(Context context){
        // Returns a ConnectivityManager TYPE_* constant such as TYPE_WIFI or TYPE_MOBILE, or -1
        // when the context is null or no network is active.
        int ret = -1;
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null){
                ret = info.getType();
            }else{
                ret = -1;
            }
        }
        return ret;
    }
}
